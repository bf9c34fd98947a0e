/*
 * Age limit, in days, for records kept in the pushed-content history.
 */
package com.ft.news.domain.notifications.push

const val MAX_DAYS = 7L
