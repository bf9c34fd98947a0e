/*
 * Defines the content authority, paths, MIME types and column names for articles and images, plus
 * helpers that turn ids into URIs and back. An item URI is the collection URI with one id segment
 * appended. The reverse helpers read that last segment and reject it when it is a collection path.
 */
package com.ft.news.data.api

import android.net.Uri
import android.text.TextUtils

object FtContentContract {

    const val AUTHORITY = "com.ft.news.content.FtContentProvider"

    // Entity names: Should be the same as path
    const val ARTICLE_ENTITY_NAME = "articles"
    const val IMAGE_ENTITY_NAME = "images"

    // Paths
    const val ARTICLES_PATH = "articles"
    const val IMAGES_PATH = "images"

    // MIMETYPE stuff
    const val ARTICLES_DIRECTORY_MIMETYPE = "vnd.android.cursor.dir/vnd.com.ft.news.provider.articles"
    const val IMAGE_DIRECTORY_MIMETYPE = "vnd.android.cursor.dir/vnd.com.ft.news.provider.images"

    const val ARTICLE_ITEM_MIMETYPE = "vnd.android.cursor.item/vnd.com.ft.news.provider.articles"
    const val IMAGE_ITEM_MIMETYPE = "vnd.android.cursor.item/vnd.com.ft.news.provider.images"

    fun getArticleUri(articleUuid: String?): Uri {
        if (TextUtils.isEmpty(articleUuid)) {
            throw IllegalArgumentException("UUID can not be empty or null")
        }

        val articleUri = getArticlesUri()
        return articleUri.buildUpon().appendPath(articleUuid).build()
    }

    fun getArticlesUri(): Uri = Uri.parse("content://$AUTHORITY/$ARTICLES_PATH")

    fun getArticleUuidFromUri(uri: Uri?): String {
        if (uri == null) {
            throw IllegalArgumentException("URI can not be null")
        }

        val uuid = uri.lastPathSegment
        if (uuid == null
            || uuid == IMAGES_PATH
            || uuid == ARTICLES_PATH) {
            throw IllegalArgumentException("The uri supplied has no parsable UUID")
        }

        return uuid
    }
    /**
     * Same check as getArticleUuidFromUri, except that a null last segment fails through the elvis
     * throw with its own message.
     */
    fun getImageIdFromUri(uri: Uri?): String {
        if (uri == null) {
            throw IllegalArgumentException("URI can not be null")
        }

        val id = uri.lastPathSegment
            ?: throw IllegalArgumentException("The uri supplied has no parsable ID")
        if (id == IMAGES_PATH
            || id == ARTICLES_PATH) {
            throw IllegalArgumentException("The uri supplied has no parsable UUID")
        }

        return id
    }

    /**
     * Builds the same way as getArticleUri but under the images path, and rejects an empty or null
     * id with IllegalArgumentException.
     */
    fun getImageUri(imageId : String?): Uri {
        if (TextUtils.isEmpty(imageId)) {
            throw IllegalArgumentException("Image ID can not be empty or null")
        }

        val imageUri = getImagesUri()
        return imageUri.buildUpon().appendPath(imageId).build()
    }

    fun getImagesUri(): Uri = Uri.parse("content://$AUTHORITY/$IMAGES_PATH")

    /**
     * Column names used in ContentRepo's projections and in DatabaseOpenHelper's CREATE TABLE
     * statements.
     */
    object ArticleProperties {
        // internal column name and property id for use in a cursor
        const val ARTICLE_ID = "_id"
        const val ARTICLE_UUID = "_uuid"
        const val ARTICLE_OBJECT = "_article_object"
        const val LAST_MODIFIED = "_last_modified"

        // Artificial column for retrieving answers to count(*)
        const val COUNT = "_count"
    }

    object ImageProperties {
        const val ID = "_id"
        const val IMAGE_ID = "_image_id"
        const val IMAGE_OBJECT = "_image_object"

        // Artificial column for retrieving answers to count(*)
        const val IMAGE_COUNT = "_count"

    }
}
