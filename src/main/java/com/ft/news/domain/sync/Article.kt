/*
 * Holds an article's id, update time and frozen flag as a value type.
 */
package com.ft.news.domain.sync

data class Article(val id: String, val updateTime: Long, val frozen: Boolean)
