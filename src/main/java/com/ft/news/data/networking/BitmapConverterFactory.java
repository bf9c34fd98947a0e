/*
 * Lets Retrofit turn response bodies into Bitmaps. The factory offers its converter only when the
 * requested type is exactly Bitmap, and the converter decodes the body's byte stream and closes
 * the body.
 */
package com.ft.news.data.networking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

class BitmapConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, Bitmap> responseBodyConverter(Type type, Annotation[] annotations,
                                                                  Retrofit retrofit) {
        // Returning null tells Retrofit to ask the next registered factory, so other types pass
        // through untouched.
        return type == Bitmap.class ? new CustomConverter() : null;
    }

    private static class CustomConverter implements Converter<ResponseBody, Bitmap> {

        @Override
        public Bitmap convert(ResponseBody value) {
            try {
                final Bitmap bitmap = BitmapFactory.decodeStream(value.byteStream());
                // decodeStream returns null for data it cannot decode; that case becomes an
                // unchecked exception instead of a null bitmap.
                if (bitmap == null) {
                    throw new RuntimeException("Unable to convert to Bitmap");
                }
                return bitmap;
            } finally {
                value.close();
            }
        }
    }
}
