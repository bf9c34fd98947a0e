/*
 * Declares Retrofit endpoints for fetching a personalised recommended-reads structure and the
 * articles it refers to. It also holds a Gson deserializer that reduces each article's JSON to its
 * uuid and optional image id and source. The structure call returns the raw response body. The
 * articles call yields Article objects, which ArticleDeserializer fills when it is registered with
 * the Gson converter.
 */
package com.ft.news.domain.sync;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface RecommendedReadsApiService {

    @GET("personalstructure")
    Call<ResponseBody> gerRecommendedReads(@Query("uid") String userId, @Query("hash") String hash, @Query("v") int version);

    /**
     * Each entry of articleUuids becomes a repeated article[] query parameter, so two uuids a and
     * b are sent as article[]=a&article[]=b.
     */
    @GET("articles")
    Call<Collection<Article>> gerArticles(@Query("icb") String uid, @Query("override-explode-slideshow") boolean overrideExplodeSlides,
                                          @Query("article[]") List<String> articleUuids, @Query("v") int version);

    /**
     * Plain holder filled by ArticleDeserializer. imageId and imageSource stay null when the
     * article JSON carries no image.
     */
    class Article {
        private String imageId;
        private String imageSource;
        private String mUuid;


        String getImageId() {
            return imageId;
        }


        void setImageId(String imageId) {
            this.imageId = imageId;
        }

        String getImageSource() {
            return imageSource;
        }

        void setImageSource(String imageSource) {
            this.imageSource = imageSource;
        }

        String getUuid() {
            return mUuid;
        }

        void setUuid(String uuid) {
            mUuid = uuid;
        }
    }

    class ArticleDeserializer implements JsonDeserializer<Article> {

        @Override
        public Article deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Article article = new Article();

            // uuid and details must be present, since get returns null for an absent member and
            // the chained call then throws.
            article.setUuid(json.getAsJsonObject().get("uuid").getAsString());
            JsonObject details = json.getAsJsonObject().get("details").getAsJsonObject();
            // Image data sits at details.components.image.image, and each level is checked with
            // has, so an article lacking any of them still deserializes with only its uuid set.
            if (details.has("components")) {
                JsonObject components = details.getAsJsonObject().get("components").getAsJsonObject();
                if (components.has("image")) {
                    JsonObject image = components.getAsJsonObject().get("image").getAsJsonObject();

                    if (image.has("image")) {
                        article.setImageId(image.get("image").getAsJsonObject().get("id").getAsString());

                        // Once the inner image object exists, its id is required, while source is
                        // optional and is left null when absent.
                        if (image.get("image").getAsJsonObject().has("source")) {
                            article.setImageSource(image.get("image").getAsJsonObject().get("source").getAsString());
                        }
                    }
                }
            }

            return article;

        }
    }
}
