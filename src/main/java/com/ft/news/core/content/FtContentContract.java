package com.ft.news.core.content;

import android.net.Uri;
import android.text.TextUtils;

public final class FtContentContract {

    /**
     * Every URI below is built from this authority. A provider must be registered under the same
     * string for them to resolve.
     */
    public static final String AUTHORITY = "com.ft.news.content.FtContentProvider";

    public static final String ARTICLE_ENTITY_NAME = "articles";
    public static final String IMAGE_ENTITY_NAME = "images";

    protected static final String ARTICLES_PATH = "articles";
    protected static final String IMAGES_PATH = "images";

    protected static final String ARTICLE_ITEM_MIMETYPE = "vnd.android.cursor.item/vnd.com.ft.news.provider.articles";
    protected static final String ARTICLES_DIRECTORY_MIMETYPE = "vnd.android.cursor.dir/vnd.com.ft.news.provider.articles";
    protected static final String IMAGE_ITEM_MIMETYPE = "vnd.android.cursor.item/vnd.com.ft.news.provider.images";
    protected static final String IMAGE_DIRECTORY_MIMETYPE = "vnd.android.cursor.dir/vnd.com.ft.news.provider.images";

    /**
     * Of these names, only _ID and _IMAGE_ID are columns created by the database helper.
     */
    public final static class IMAGE_PROPERTIES {

        public static final String _ID = "_id";

        public static final String _IMAGE_OBJECT = "_image_object";

        public static final String _IMAGE_ID = "_image_id";

        public static final String _COUNT = "_count";

    }

    /**
     * Of these names, _ID, _UUID and _LAST_MODIFIED are the columns the database helper creates.
     */
    public final static class ARTICLE_PROPERTIES {

        public static final String _ID = "_id";

        public static final String _ARTICLE_OBJECT = "_article_object";

        public static final String _UUID = "_uuid";

        public static final String _LAST_MODIFIED = "_last_modified";

        public static final String _COUNT = "_count";
    }

    public static Uri getArticlesUri() {
        return Uri
                .parse("content://" + AUTHORITY + "/" + ARTICLES_PATH);
    }

    public static Uri getArticleUri(final String articleUuid) {
        if (TextUtils.isEmpty(articleUuid))
            throw new IllegalArgumentException("UUID can not be empty or null");
        return getArticlesUri().buildUpon().appendPath(articleUuid).build();
    }

    /**
     * Given .../articles/abc, this returns "abc". For the collection URI .../articles, the last
     * segment is "articles", so it throws. The check ignores which collection the URI names, so an
     * image URI also yields its id here.
     */
    public static String getArticleUuidFromUri(final Uri uri) {
        if (uri == null)
            throw new IllegalArgumentException("URI can not be null");
        final String lastPath = uri.getLastPathSegment();
        if (lastPath == null)
            throw new IllegalArgumentException("The uri supplied has no parsable UUID");
        if (lastPath.equals(IMAGES_PATH) || lastPath.equals(ARTICLES_PATH))
            throw new IllegalArgumentException("The uri supplied has no parsable UUID");
        return lastPath;
    }

    /**
     * Same parsing as the article method, used for image URIs. Given .../images/42 it returns
     * "42", and a bare .../images throws.
     */
    public static String getImageIdFromUri(final Uri uri) {
        if (uri == null)
            throw new IllegalArgumentException("URI can not be null");
        final String lastPath = uri.getLastPathSegment();
        if (lastPath == null)
            throw new IllegalArgumentException("The uri supplied has no parsable ID");
        if (lastPath.equals(IMAGES_PATH) || lastPath.equals(ARTICLES_PATH))
            throw new IllegalArgumentException("The uri supplied has no parsable UUID");
        return lastPath;
    }


    public static Uri getImagesUri() {
        return Uri
                .parse("content://" + AUTHORITY + "/" + IMAGES_PATH);
    }

    public static Uri getImageUri(final String imageId) {
        if (TextUtils.isEmpty(imageId))
            throw new IllegalArgumentException("Image ID can not be empty or null");
        return getImagesUri().buildUpon().appendPath(imageId).build();
    }

}
