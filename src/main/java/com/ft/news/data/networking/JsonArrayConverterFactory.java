package com.ft.news.data.networking;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Converter;
import retrofit2.Retrofit;

class JsonArrayConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, JSONArray> responseBodyConverter(Type type, Annotation[] annotations,
                                                                     Retrofit retrofit) {
        // Returning null tells Retrofit to skip this factory for any type other than JSONArray.
        return type == JSONArray.class ? new CustomConverter() : null;
    }

    private static class CustomConverter implements Converter<ResponseBody, JSONArray> {

        @Override
        public JSONArray convert(ResponseBody value) throws IOException {
            try {
                return new JSONArray(value.string());
            } catch (JSONException e) {
                // JSON errors are rethrown unchecked because convert only declares IOException.
                throw new RuntimeException(e);
            } finally {
                // The body is closed whether parsing succeeds or fails.
                value.close();
            }
        }
    }
}
