package com.ft.news.domain.structure
