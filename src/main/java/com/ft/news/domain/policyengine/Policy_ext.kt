/*
 * Extension members on PolicyEngineHelper that read named feature policies. Each boolean check
 * asks getPolicy for one key with false as the fallback. The two route properties read a JSON
 * array policy and turn it into a list of strings. isNewAssetsEndpointEnabled has no key of its
 * own and reuses another check.
 */
package com.ft.news.domain.policyengine

import org.json.JSONArray

/**
 * Routes that are always excluded from pull-to-refresh on Android, whatever the policy says.
 */
private val androidPullToRefreshExcludedRoutes = listOf("/search")

fun PolicyEngineHelper.isKmpOfflineArticleSupportEnabled() =
    getPolicy("kmpofflinearticlesupport", false)

fun PolicyEngineHelper.isKmpOfflineImageSupportEnabled() =
    getPolicy("kmpofflineimagesupport", false)

fun PolicyEngineHelper.isKmpTrackerEnabled() =
    getPolicy("kmptracker", false)

fun PolicyEngineHelper.isLegacyTrackerEnabled() =
    getPolicy("legacytracker", false)

fun PolicyEngineHelper.isPullToRefreshEnabled() =
    getPolicy("pulltorefresh", false)

/**
 * Delegates to isNodeApiOfflineAssetsEnabled, so this shares that check's answer instead of
 * reading a separate policy.
 */
fun PolicyEngineHelper.isNewAssetsEndpointEnabled() =
    isNodeApiOfflineAssetsEnabled()

val PolicyEngineHelper.pullToRefreshExcludedRoutes: List<String>
    get() {
        val policy = getPolicy("disallowedpulltorefreshpages", JSONArray())
        // Reads each array element by index as a string; an empty or missing array gives an empty
        // list.
        val policyExclusions = (0 until policy.length()).mapNotNull { policy.optString(it) }
        // Appends the fixed Android routes and removes duplicates while keeping first-seen order.
        // For example, a policy ["/markets","/search"] gives ["/markets","/search"], not a second
        // "/search".
        return (policyExclusions + androidPullToRefreshExcludedRoutes).distinct()
    }

val PolicyEngineHelper.subsDeepLinkExcludedRoutes: List<String>
    get() {
        val policy = getPolicy("excludedsubsftdeeplinks", JSONArray())
        // Unlike the pull-to-refresh list, this adds no fixed routes and does not remove
        // duplicates.
        return (0 until policy.length()).mapNotNull { policy.optString(it) }
    }

fun PolicyEngineHelper.isTestArticleContentEnabled() =
    getPolicy("testarticlecontent", false)

fun PolicyEngineHelper.isStockPickingGameNavLinkEnabled() =
    getPolicy("stockpickergamenavlink", false)

fun PolicyEngineHelper.isArticleUseContentTreeEnabled() =
    getPolicy("articleusecontenttree", false)

fun PolicyEngineHelper.isArticleContentTreeRolloutEnabled() =
    getPolicy("article-content-tree-rollout", false)

fun PolicyEngineHelper.isUsMidterms2026WidgetEnabled() =
    getPolicy("usmidterms26widgetenabled", false)
