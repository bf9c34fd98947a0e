package com.ft.news.data.content;

import android.net.Uri;
import android.text.TextUtils;

public final class FtContentContract {
    public static final String AUTHORITY = "com.ft.news.content.FtContentProvider";

    protected static final String ARTICLES_PATH = "articles";
    protected static final String IMAGES_PATH = "images";
    /**
     * These follow Android's cursor MIME convention: dir types describe a whole collection, item
     * types a single row.
     */
    protected static final String ARTICLES_DIRECTORY_MIMETYPE = "vnd.android.cursor.dir/vnd.com.ft.news.provider.articles";
    protected static final String ARTICLE_ITEM_MIMETYPE = "vnd.android.cursor.item/vnd.com.ft.news.provider.articles";
    public static final String ARTICLE_ENTITY_NAME = ARTICLES_PATH;
    protected static final String IMAGE_DIRECTORY_MIMETYPE = "vnd.android.cursor.dir/vnd.com.ft.news.provider.images";
    protected static final String IMAGE_ITEM_MIMETYPE = "vnd.android.cursor.item/vnd.com.ft.news.provider.images";
    public static final String IMAGE_ENTITY_NAME = IMAGES_PATH;


    public static Uri getArticleUri(String articleUuid) {
        if (TextUtils.isEmpty(articleUuid))
            throw new IllegalArgumentException("UUID can not be empty or null");

        return getArticlesUri().buildUpon().appendPath(articleUuid).build();
    }

    /**
     * Parses a new Uri on every call; the result is the articles collection URI with no id
     * segment.
     */
    public static Uri getArticlesUri() {
        return Uri.parse("content://" + AUTHORITY + "/" + ARTICLES_PATH);
    }

    /**
     * Returns the last path segment, throwing when there is none or when it is a bare collection
     * name; e.g. .../articles/abc yields abc while .../articles throws.
     */
    public static String getArticleUuidFromUri(Uri uri) {
        if (uri == null) throw new IllegalArgumentException("URI can not be null");

        String pathSegment = uri.getLastPathSegment();
        if (pathSegment == null)
            throw new IllegalArgumentException("The uri supplied has no parsable UUID");

        if (pathSegment.equals(IMAGES_PATH) || pathSegment.equals(ARTICLES_PATH))
            throw new IllegalArgumentException("The uri supplied has no parsable UUID");

        return pathSegment;
    }

    /**
     * Same rule as getArticleUuidFromUri, applied to image item URIs.
     */
    public static String getImageIdFromUri(Uri uri) {
        if (uri == null) throw new IllegalArgumentException("URI can not be null");

        String pathSegment = uri.getLastPathSegment();
        if (pathSegment == null)
            throw new IllegalArgumentException("The uri supplied has no parsable ID");

        if (pathSegment.equals(IMAGES_PATH) || pathSegment.equals(ARTICLES_PATH))
            throw new IllegalArgumentException("The uri supplied has no parsable UUID");

        return pathSegment;
    }

    public static Uri getImageUri(String imageId) {
        if (TextUtils.isEmpty(imageId))
            throw new IllegalArgumentException("Image ID can not be empty or null");

        return getImagesUri().buildUpon().appendPath(imageId).build();
    }

    public static Uri getImagesUri() {
        return Uri.parse("content://" + AUTHORITY + "/" + IMAGES_PATH);
    }

    /**
     * Column names for the articles table; DatabaseOpenHelper creates _id, _uuid and
     * _last_modified, and ContentRepo reads _article_object, _uuid and _last_modified through the
     * resolver.
     */
    public static final class ARTICLE_PROPERTIES {
        public static final String _ID = "_id";
        public static final String _ARTICLE_OBJECT = "_article_object";
        public static final String _UUID = "_uuid";
        public static final String _LAST_MODIFIED = "_last_modified";
        public static final String _COUNT = "_count";
    }

    /**
     * Column names for the images table; DatabaseOpenHelper creates _id and _image_id, and
     * ContentRepo reads _image_id and _image_object.
     */
    public static final class IMAGE_PROPERTIES {
        public static final String _ID = "_id";
        public static final String _IMAGE_ID = "_image_id";
        public static final String _IMAGE_OBJECT = "_image_object";
        public static final String _COUNT = "_count";
    }
}
