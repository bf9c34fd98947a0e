package com.ft.app.logger
