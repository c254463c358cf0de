/*
 * Builds the Retrofit instance that callers use to create ShopEasyAPI, with Gson parsing and the
 * RxJava 2 call adapter. The base URL comes from a system property, with a default.
 */
package com.zaldalin.shopeasy;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShopEasyAPIClient {

    /**
     * Retrofit rejects a base URL that does not end in "/", and the relative endpoint paths depend
     * on it.
     */
    public static final String BASE_URL = System.getProperty("shopeasy.baseUrl", "https://store-api.example/controllers/android/");
    public static Retrofit retrofit;

    public static Retrofit getShopEasyAPIClient() {

        // While the retrofit field is null, each call builds and returns a new instance.
        if (retrofit == null) {
            return new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }

}
