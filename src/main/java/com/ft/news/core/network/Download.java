/*
 * Performs one blocking GET against a base URL and path and parses the body as a JSON object, and
 * another thread can cancel it. The constructor checks the URL parts, sets timeouts, retries and a
 * user agent on the client, and collects the query parameters; download() may then run once, off
 * the UI thread. cancel() sets a volatile flag and disconnects the connection captured when the
 * client prepares it. download() checks that flag between steps and again on exit, and every
 * failure reaches the caller wrapped in DownloadException.
 */
package com.ft.news.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.ft.news.core.misc.Cancellable;
import com.ft.news.core.misc.CancelledException;
import com.ft.news.core.misc.StringPair;
import com.ft.news.core.threading.ThreadingUtils;
import com.turbomanage.httpclient.BasicRequestHandler;
import com.turbomanage.httpclient.HttpMethod;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.ParameterMap;
import com.turbomanage.httpclient.RequestLogger;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class Download implements Cancellable {

	private static final String HTTP_PARAM_VARNISH_ICB = "icb";
	private static final String TAG = Download.class.getSimpleName();
	private static final boolean LOG = false;
	private static final int READ_TIMEOUT = 30 * 1000; // milliseconds
	private static final int CONNECTION_TIMEOUT = 30 * 1000; // milliseconds
	private static final int MAX_RETIRIES = 3;
	private final AndroidHttpClient mHttpClient;
	private final String mPath;
	/**
	 * Written by cancel() on any thread and read by download(), hence volatile.
	 */
	private volatile boolean mCancelled = false;
	/**
	 * Set at the start of download(), so a second call throws even if the first one failed.
	 */
	private boolean mConsumed = false;
	/**
	 * Captured in prepareConnection so cancel() can disconnect the request in flight; stays null
	 * until the client prepares a connection.
	 */
	private volatile HttpURLConnection mHttpURLConnection = null;
	private final ParameterMap mParameters;

	public Download(Context context, String domain, String path,
			boolean cacheBusted, StringPair... parameters) {
		if (domain == null || TextUtils.isEmpty(domain)) {
			throw new IllegalArgumentException(
					"'endpoint' must be not null and not the empty string");
		}

		if (!domain.endsWith("/")) {
			throw new IllegalArgumentException(
					"'endpoint' must  end in a slash, '/'");
		}

		if (!domain.startsWith("http://") && !domain.startsWith("https://")) {
			throw new IllegalArgumentException(
					"'endpoint' must start with 'http://' or 'https://'");
		}

		if (path.startsWith("/")) {
			throw new IllegalArgumentException(
					"'path' must NOT start with '/'");
		}

		// The handler hooks connection setup only to record the connection before the default
		// preparation runs.
		mHttpClient = new AndroidHttpClient(domain, new BasicRequestHandler() {
			@Override
			public void prepareConnection(HttpURLConnection connection,
					HttpMethod httpMethod, String payload) throws IOException {
				mHttpURLConnection = connection;
				super.prepareConnection(connection, httpMethod, payload);
			}
		});

		mHttpClient.setRequestLogger(new RequestLogger() {
			@Override
			public boolean isLoggingEnabled() {
				return true;
			}

			@Override
			public void log(String message) {
			}

			@Override
			public void logRequest(HttpURLConnection con, Object content)
					throws IOException {
			}

			@Override
			public void logResponse(HttpResponse res) {
			}
		});

		mHttpClient.setReadTimeout(READ_TIMEOUT);
		mHttpClient.setConnectionTimeout(CONNECTION_TIMEOUT);

		mHttpClient.setMaxRetries(MAX_RETIRIES);

		mHttpClient.addHeader("User-Agent",
				UserAgentUtility.getBackgroundUserAgent(context));
		// An empty path becomes "/".
		mPath = TextUtils.isEmpty(path) ? "/" : path;

		mParameters = mHttpClient.newParams();

		// A current-millisecond timestamp makes each cache-busted URL differ from earlier ones, so
		// a cache holds no copy for it.
		if (cacheBusted) {
			mParameters.add(HTTP_PARAM_VARNISH_ICB,
					String.valueOf(System.currentTimeMillis()));
		}

		// Null pairs in the varargs are skipped.
		for (final StringPair p : parameters) {
			if (p != null) {
				mParameters.add(p.first, p.second);
			}
		}
	}

	@Override
	public void cancel() {
		// The flag is set before disconnecting, so a download() interrupted by the disconnect
		// reaches its finally block with the flag set and reports cancellation, not the resulting
		// failure.
		mCancelled = true;
		if (mHttpURLConnection != null) {
			mHttpURLConnection.disconnect();
		}
	}

	public JSONObject download() throws DownloadException {

		// The call blocks on network I/O, so it refuses to run on the UI thread.
		ThreadingUtils.ensureNotOnUiThreadOrThrow();

		if (mConsumed) {
			throw new IllegalStateException(
					"You can only use a download object once");
		}

		mConsumed = true;

		try {
			// Cancellation is checked before and after each blocking step, so a cancel during the
			// request stops before the body is read or parsed.
			ensureNotCancelledOrThrow();
			HttpResponse httpResponse = mHttpClient.get(mPath, mParameters);
			ensureNotCancelledOrThrow();
			// Any status other than 200 counts as failure, including other 2xx codes and
			// redirects.
			if ((httpResponse == null)
					|| (httpResponse.getStatus() != HttpURLConnection.HTTP_OK)) {
				throw new org.apache.http.HttpException(
						"No response or response code is not OK");
			}

			ensureNotCancelledOrThrow();

			String body = httpResponse.getBodyAsString();

			// A null or empty body is rejected before JSON parsing.
			if (TextUtils.isEmpty(body)) {
				throw new org.apache.http.HttpException("Empty body");
			}
			ensureNotCancelledOrThrow();
			return new JSONObject(body);
		} catch (CancelledException cancelledException) {
			throw new DownloadException(cancelledException);
		} catch (JSONException jsonException) {
			throw new DownloadException(jsonException);
		} catch (org.apache.http.HttpException httpException) {
			throw new DownloadException(httpException);
		} finally {
			// A cancellation always wins over the result or any other failure
			try {
				ensureNotCancelledOrThrow();
			} catch (CancelledException cancelledException) {
				throw new DownloadException(cancelledException);
			}
		}
	}

	public boolean isConsumed() {
		return mConsumed;
	}

	private void ensureNotCancelledOrThrow() throws CancelledException {
		if (mCancelled) {
			throw new CancelledException("Cancelled indeed");
		}

	}
}
