/*
 * Applies per-request connect, read and write timeouts to an OkHttp call by reading them from
 * three request headers. Each header value is parsed as whole milliseconds. A missing or empty
 * header keeps the timeout the chain already carries. The same request, headers included, is then
 * passed down the chain.
 */
package com.ft.networking.http;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class FtTimeoutInterceptor implements Interceptor {

    public static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    public static final String READ_TIMEOUT = "READ_TIMEOUT";
    public static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The chain's current timeouts, in milliseconds, are the fallbacks when a header is
        // absent.
        int connectTimeout = chain.connectTimeoutMillis();
        int readTimeout = chain.readTimeoutMillis();
        int writeTimeout = chain.writeTimeoutMillis();
        String connectNew = request.header(CONNECT_TIMEOUT);
        String readNew = request.header(READ_TIMEOUT);
        String writeNew = request.header(WRITE_TIMEOUT);

        // Per-request header values override the chain's default timeouts
        connectTimeout = !TextUtils.isEmpty(connectNew) ? Integer.valueOf(connectNew) : connectTimeout;
        // Integer.valueOf throws NumberFormatException for non-numeric text, so a bad header fails
        // the call; for example "15000" gives a 15 second read timeout.
        readTimeout = !TextUtils.isEmpty(readNew) ? Integer.valueOf(readNew) : readTimeout;
        writeTimeout = !TextUtils.isEmpty(writeNew) ? Integer.valueOf(writeNew) : writeTimeout;

        // Each withXTimeout call returns a chain carrying the new value, so the overrides apply
        // only to this call's proceed.
        return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .proceed(request);
    }

}
