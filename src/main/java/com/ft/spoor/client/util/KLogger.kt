package com.ft.spoor.client.util
