/*
 * Lets Retrofit turn a response body into an org.json JSONObject. The factory offers its converter
 * only when the wanted type is exactly JSONObject, and the converter parses the whole body text.
 */
package com.ft.news.data.networking;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.JSONException;

import retrofit2.Converter;
import retrofit2.Retrofit;

class JsonObjectConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, JSONObject> responseBodyConverter(Type type, Annotation[] annotations,
                                                                     Retrofit retrofit) {
        // Returning null tells Retrofit to skip this factory for any type other than JSONObject.
        return type == JSONObject.class ? new CustomConverter() : null;
    }

    private static class CustomConverter implements Converter<ResponseBody, JSONObject> {

        @Override
        public JSONObject convert(ResponseBody value) throws IOException {
            try {
                // Reads the whole body into one string first. Text that isn't a JSON object throws
                // JSONException, which is rethrown unchecked because convert may only declare
                // IOException.
                return new JSONObject(value.string());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            } finally {
                // Closes the body whether parsing succeeds or fails.
                value.close();
            }
        }
    }
}
