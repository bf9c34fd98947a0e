/*
 * Decides which images still need fetching and what width to request for each one. The trim
 * function compares the stored image ids with the wanted map. The width functions turn a size name
 * into pixels, using the shorter screen side and a 768 breakpoint.
 */
package com.ft.news.domain.sync

import com.ft.news.data.api.ContentRepo

import kotlin.math.max
import kotlin.math.min

/**
 * Removes images no longer required and de-dupes the ones already downloaded
 *
 * @param contentRepo DB manager class to access the stored content
 * @param imagesToDownload The list that we'll be downloading
 * @return Number of files deleted
 */
fun removeImagesAlreadyOnDiskAndTrimDownloads(
    contentRepo: ContentRepo,
    imagesToDownload: MutableMap<String, Image>
): Int {
    val formerDiscImages: Set<String> = contentRepo.getImageIds()
    // The stale ids are worked out before the map is trimmed. Trimming first would take the stored
    // ids out of the keys, and images that are still wanted would then be deleted. For example,
    // stored {a, b} and wanted {b, c} deletes a, fetches only c and returns 1.
    val imagesToDelete: Set<String> = formerDiscImages.minus(imagesToDownload.keys)
    // Delete the old images first
    for (old in imagesToDelete) {
        contentRepo.deleteImage(old)
    }

    // Remove the existing ones
    imagesToDownload.keys.removeAll(formerDiscImages)

    return imagesToDelete.size
}

/**
 * For id abc, type url and size wide this gives abc_url_wide, which is both the map key and the
 * stored file name.
 */
fun getWebAppId(img: Image) = img.id + "_" + img.type + "_" + img.size

fun getTeaserWebAppId(img: Image) = img.id + "_" + img.type + "_teaser"

/**
 * Width and height are put in order first, so the result is the same in either rotation. An
 * unknown size name gets the shorter side, and a 480 by 853 screen with size square gives 480.
 */
fun getImageWidth(size: String, deviceWidth: Int, deviceHeight: Int): Int {
    val screenWidth = min(deviceWidth, deviceHeight)
    val screenHeight = max(deviceWidth, deviceHeight)
    return when (size) {
        "headshot" -> getHeadshotImageWidth(screenWidth)
        "square" -> getSquareImageWidth(screenWidth, screenHeight)
        "teaser" -> getTeaserImageWidth(screenWidth)
        "wide" -> getWideImageWidth(screenWidth, screenHeight)
        "standard" -> getStandardImageWidth(screenWidth)
        else -> screenWidth
    }
}

private fun getSquareImageWidth(screenWidth: Int, screenHeight: Int): Int {
    return if (screenWidth < SMALL_SCREEN_BREAKPOINT_WIDTH) {
        screenWidth
    } else {
        screenHeight / 2
    }
}

private fun getHeadshotImageWidth(screenWidth: Int): Int {
    return if (screenWidth < SMALL_SCREEN_BREAKPOINT_WIDTH) {
        100
    } else {
        150
    }
}

private fun getStandardImageWidth(screenWidth: Int): Int {
    return if (screenWidth < SMALL_SCREEN_BREAKPOINT_WIDTH) {
        screenWidth
    } else {
        1024
    }
}

private fun getTeaserImageWidth(screenWidth: Int): Int {
    return if (screenWidth < SMALL_SCREEN_BREAKPOINT_WIDTH) {
        270
    } else {
        303
    }
}

private fun getWideImageWidth(screenWidth: Int, screenHeight: Int): Int {
    return if (screenWidth < SMALL_SCREEN_BREAKPOINT_WIDTH) {
        screenWidth
    } else {
        screenHeight
    }
}

private const val SMALL_SCREEN_BREAKPOINT_WIDTH = 768
