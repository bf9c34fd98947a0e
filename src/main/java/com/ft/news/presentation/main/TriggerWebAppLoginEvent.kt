/*
 * Event carrying a JSON object of user data.
 */
package com.ft.news.presentation.main

import org.json.JSONObject

class TriggerWebAppLoginEvent(val userData: JSONObject)
