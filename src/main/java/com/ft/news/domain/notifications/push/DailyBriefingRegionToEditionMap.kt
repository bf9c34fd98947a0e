package com.ft.news.domain.notifications.push

/**
 * The daily-briefing topic of each structure region: the UK and US editions have their own, every
 * other region gets the Asia edition.
 */
class DailyBriefingRegionToEditionMap {
    operator fun get(region: String?): String = when (region) {
        "uk" -> "daily_briefing_2022_uk"
        "us" -> "daily_briefing_2022_us"
        else -> "daily_briefing_2022_asia"
    }
}
