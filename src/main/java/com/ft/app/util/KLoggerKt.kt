package com.ft.app.util
