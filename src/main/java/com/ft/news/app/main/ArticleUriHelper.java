package com.ft.news.app.main;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ft.news.core.environment.EnvironmentSelectorManager;

/**
 * Class does the dogwork for converting between article uri/ uri hash to ideas.
 */
public class ArticleUriHelper {

	private static final String URI_TEMPLATE = "http://www.ft.com/cms/s/0/%s.html";

	/**
	 * This method convers uuids to uri hashes.  Make sure to pass in a non null/empty parameter
	 * otherwise the artcile can't be found on the root URL.
	 *
	 * @param articleUuid The uuid for the article
	 */
	public static String makeUriFromArticleUuid(final String articleUuid) {
		if (TextUtils.isEmpty(articleUuid)) {
			throw new IllegalArgumentException("UUID must be a non-empty non-null String");
		}

		return String.format(URI_TEMPLATE, articleUuid);
	}


	/**
	 * Converts from the article hash generated from @makeUriFromArticleUuid into an ideas based URL.
	 *
	 * e.g. http://www.ft.com/cms/s/0/da088866-91f6-11e3-8636-00144feab7de.html -> Converts to the UUID then
	 * converts via the domain from the current context.
	 */
	public static String makeWebappUrlFromUri(final String uri, final Context context) {
		if (TextUtils.isEmpty(uri)) {
			throw new IllegalArgumentException("uri must be a non-empty non-null String");
		} else if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}

		// Extract the UUID from the end of the uri.
		final Uri uriObject = Uri.parse(uri);
		// The last path segment of the uri url will be the uuid.
		final String uuid = uriObject.getLastPathSegment().substring(0, uriObject.getLastPathSegment().lastIndexOf('.'));

		// Now get the base URL from the environment selector manager & form the content based URL (content/[uuid] is the base fragment)
		final String webappUrlTemplate = EnvironmentSelectorManager.getDefaultManager(context).getBaseUrl() + "#content/%s";
		return String.format(webappUrlTemplate, uuid);
	}
}
