/*
 * Event with no data, so only its type carries meaning.
 */
package com.ft.news.presentation.main

class ShowFreeRegistrationPromoEvent
