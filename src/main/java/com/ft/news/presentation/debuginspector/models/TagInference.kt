/*
 * Maps three kinds of debug inspector rows (bridge message keys, network URL paths and log tags)
 * to sets of InspectorEventTag. Bridge keys are looked up in a fixed table built once. URLs and
 * log tags are lowercased and checked for substrings, so one input can get several tags. Input
 * that matches nothing gets an empty set, never null.
 */
package com.ft.news.presentation.debuginspector.models

import java.util.Locale

/**
 * Keyword-based tagging for bridge/network/log rows.
 */
object TagInference {
    /**
     * Several spellings of a key point to the same shared set, so an exact match and a
     * case-insensitive match give equal results.
     */
    private val bridgeKeyTags: Map<String, Set<InspectorEventTag>> = buildMap {
        val policies = setOf(InspectorEventTag.POLICIES)
        val startup = setOf(InspectorEventTag.STARTUP)
        val auth = setOf(InspectorEventTag.AUTH)
        val notifications = setOf(InspectorEventTag.NOTIFICATIONS)
        val purchases = setOf(InspectorEventTag.PURCHASES)
        put("policies", policies)
        put("policiesReady", policies)
        put("policiesready", policies)
        put("appStart", startup)
        put("appstart", startup)
        put("webappinfo", startup)
        put("appReady", startup)
        put("configureHomeButton", startup)
        put("configureActionbarButtons", startup)
        put("configureActionbarBackground", startup)
        put("pageScroller", startup)
        put("userstate", auth)
        put("userState", auth)
        put("cssoCallback", auth)
        put("displayLogin", auth)
        put("logOut", auth)
        put("logout", auth)
        put("displayExperiments", auth)
        put("subscriptionSuccess", auth)
        put("updateSubscription", auth)
        put("notificationsUpdated", notifications)
        put("notificationssettings", notifications)
        put("pushNotificationReceived", notifications)
        put("notificationsPromo", notifications)
        put("showNotificationsPromo", notifications)
        put("hideNotificationsPromo", notifications)
        put("myFTInstantAlertSettingChanged", notifications)
        put("subscription", purchases)
        put("subscriptionSuccess", purchases)
        put("iab", purchases)
    }

    /**
     * Tries an exact lookup first, then scans the entries comparing both sides lowercased with
     * Locale.ROOT and takes the first match in table order. For example, "APPREADY" misses the
     * exact lookup and then matches "appReady", giving STARTUP.
     */
    fun tagsForBridgeKey(key: String): Set<InspectorEventTag> =
        bridgeKeyTags[key] ?: bridgeKeyTags.entries.firstOrNull {
            it.key.lowercase(Locale.ROOT) == key.lowercase(Locale.ROOT)
        }?.value ?: emptySet()

    /**
     * Every check runs on its own, so tags add up: "/v1/subscriptions/push" matches both
     * "/subscriptions/push" and "/subscription", giving NOTIFICATIONS and PURCHASES.
     */
    fun tagsForNetworkUrl(path: String): Set<InspectorEventTag> {
        val p = path.lowercase(Locale.ROOT)
        val out = mutableSetOf<InspectorEventTag>()
        if (p.contains("/policies")) out += InspectorEventTag.POLICIES
        if (p.contains("/structure") || p.contains("/__structure")) out += InspectorEventTag.STARTUP
        if (p.contains("/login") || p.contains("/auth") || p.contains("/session")) out += InspectorEventTag.AUTH
        if (p.contains("/notification") || p.contains("/subscriptions/push")) out += InspectorEventTag.NOTIFICATIONS
        if (p.contains("/purchase") || p.contains("/subscription") || p.contains("/billing")) out += InspectorEventTag.PURCHASES
        return out
    }

    /**
     * Fragments are partial words, so "polic" matches both "Policy" and "PoliciesRepo".
     * "AuthBilling" gets both AUTH and PURCHASES.
     */
    fun tagsForLogTag(tag: String): Set<InspectorEventTag> {
        val t = tag.lowercase(Locale.ROOT)
        val out = mutableSetOf<InspectorEventTag>()
        if (t.contains("polic")) out += InspectorEventTag.POLICIES
        if (t.contains("splash") || t.contains("startup") || t.contains("structure")) out += InspectorEventTag.STARTUP
        if (t.contains("auth") || t.contains("login") || t.contains("csso")) out += InspectorEventTag.AUTH
        if (t.contains("notif") || t.contains("firebase") || t.contains("messaging")) out +=
            InspectorEventTag.NOTIFICATIONS
        if (t.contains("billing") || t.contains("iab") || t.contains("purchase") || t.contains("appsflyer")) {
            out += InspectorEventTag.PURCHASES
        }
        return out
    }
}
