/*
 * A Volley JSON array request that sends the shared user agent and cookie headers.
 */
package com.ft.news.core.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.Map;

import org.json.JSONArray;

public class FruitcakeJsonArrayRequest extends JsonArrayRequest {

	private final Context mContext;

	public FruitcakeJsonArrayRequest(Context context, String url,
			Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
		// The context is checked only after super() because Java requires the super call first.
		if (context == null) {
			throw new IllegalArgumentException("You must supply a context");
		}
		mContext = context;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Headers are rebuilt from the context on every call, so they carry the cookies current at
		// that moment.
		return CommonFunctionality.getHeaders(mContext);
	}

}
