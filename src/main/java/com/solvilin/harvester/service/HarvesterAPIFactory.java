/*
 * Builds and caches the Retrofit clients for HarvesterAPI: one for the main service and one for
 * the imaging service. A mode string points each at a staging or production base URL. Both share
 * one Gson, built once with a custom deserializer for each response type, so every Call's body is
 * parsed by those deserializers. Each client is created on the first call whose mode is recognized
 * and is reused afterwards.
 */
package com.solvilin.harvester.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvilin.harvester.model.camera.PhotoResponse;
import com.solvilin.harvester.model.category.CategoriesResponse;
import com.solvilin.harvester.model.connection.ConnectionResponse;
import com.solvilin.harvester.model.create.CreateResponse;
import com.solvilin.harvester.model.deserializers.CategoryDeserializer;
import com.solvilin.harvester.model.deserializers.ConnectionDeserializer;
import com.solvilin.harvester.model.deserializers.CreateDeserializer;
import com.solvilin.harvester.model.deserializers.GeneralDeserializer;
import com.solvilin.harvester.model.deserializers.KeywordDeserializer;
import com.solvilin.harvester.model.deserializers.ListingDeserializer;
import com.solvilin.harvester.model.deserializers.ListingSearchDeserializer;
import com.solvilin.harvester.model.deserializers.PhotoDeserializer;
import com.solvilin.harvester.model.deserializers.RegionDeserializer;
import com.solvilin.harvester.model.deserializers.UserDeserializer;
import com.solvilin.harvester.model.general.GeneralResponse;
import com.solvilin.harvester.model.keyword.KeywordsResponse;
import com.solvilin.harvester.model.listing.ListingsResponse;
import com.solvilin.harvester.model.listingsearch.ListingsSearchResponse;
import com.solvilin.harvester.model.login.UserResponse;
import com.solvilin.harvester.model.map.RegionResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class HarvesterAPIFactory {
    private static String BASE_URL_STAGING = "https://api-staging.example/api/v1/";
    private static String BASE_URL_AMAZON_STAGING = "https://imaging-staging.example/api/v1/";
    // The system properties harvester.api.url and harvester.imaging.url point both services at
    // another host, such as the stand-in server in stubs/server.
    private static String BASE_URL_PRODUCTION = System.getProperty("harvester.api.url", "https://api-production.example/api/v1/");
    /**
     * Both system properties are read once, when the class loads, so setting them later does not
     * change these URLs.
     */
    private static String BASE_URL_AMAZON_PRODUCTION = System.getProperty("harvester.imaging.url", "https://imaging-production.example/api/v1/");
    /**
     * Each cached client is tied to the mode of the call that created it, so a later call with a
     * different mode still gets this one.
     */
    private static HarvesterAPI instanceFactory = null;
    private static HarvesterAPI instanceAmazonFactory = null;
    private static Gson instanceGson = null;

    /**
     * Builds the shared Gson on first use and is synchronized so concurrent first calls cannot
     * each register a separate set of deserializers. setPrettyPrinting only changes the JSON that
     * Gson writes, not how it parses responses.
     */
    private static synchronized Gson getInstanceGson(){
        if(instanceGson == null){
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(GeneralResponse.class, new GeneralDeserializer());
            builder.registerTypeAdapter(UserResponse.class, new UserDeserializer());
            builder.registerTypeAdapter(ListingsResponse.class, new ListingDeserializer());
            builder.registerTypeAdapter(ListingsSearchResponse.class, new ListingSearchDeserializer());
            builder.registerTypeAdapter(CategoriesResponse.class, new CategoryDeserializer());
            builder.registerTypeAdapter(KeywordsResponse.class, new KeywordDeserializer());
            builder.registerTypeAdapter(RegionResponse.class, new RegionDeserializer());
            builder.registerTypeAdapter(CreateResponse.class, new CreateDeserializer());
            builder.registerTypeAdapter(ConnectionResponse.class, new ConnectionDeserializer());
            builder.registerTypeAdapter(PhotoResponse.class, new PhotoDeserializer());
            instanceGson = builder.setPrettyPrinting().create();
            return instanceGson;
        }else{
            return instanceGson;
        }
    }


    /**
     * Mode must be exactly "staging" or "production", and a null mode throws NullPointerException.
     * Any other string leaves the cache null and returns null, and the next call tries again. For
     * example, getInstanceFactory("production") followed by getInstanceFactory("staging") returns
     * the production client both times.
     */
    public synchronized static HarvesterAPI getInstanceFactory(String mode){
        if(instanceFactory == null){
            if(mode.equals("staging")) {
                // No client is set here, so Retrofit supplies its own default OkHttpClient with
                // default timeouts.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL_STAGING)
                        .addConverterFactory(GsonConverterFactory.create(getInstanceGson()))
                        .build();
                instanceFactory = retrofit.create(HarvesterAPI.class);
            }else if(mode.equals("production")) {
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL_PRODUCTION)
                        .addConverterFactory(GsonConverterFactory.create(getInstanceGson()))
                        .build();
                instanceFactory = retrofit.create(HarvesterAPI.class);
            }
            return instanceFactory;
        }else{
            return instanceFactory;
        }
    }

    /**
     * The client built here sets two-minute read and write timeouts, longer than OkHttp's
     * ten-second defaults. A new client and dispatcher are built on each call, but only the call
     * that creates the cached instance passes them to Retrofit.
     */
    public synchronized static HarvesterAPI getInstanceFactoryAmazon(String mode){

        Dispatcher dispatcher = new Dispatcher();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                              .dispatcher(dispatcher)
                                              .readTimeout(2, TimeUnit.MINUTES)
                                              .writeTimeout(2, TimeUnit.MINUTES);
        OkHttpClient client = builder.build();
        RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        // The same mode rules apply as in getInstanceFactory: an unknown mode returns null and
        // leaves the cache empty.
        if(instanceAmazonFactory == null){
            if(mode.equals("staging")) {
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL_AMAZON_STAGING)
                        .addConverterFactory(GsonConverterFactory.create(getInstanceGson()))
                        .client(client)
                        .build();
                instanceAmazonFactory = retrofit.create(HarvesterAPI.class);
            }else if(mode.equals("production")) {
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL_AMAZON_PRODUCTION)
                        .addConverterFactory(GsonConverterFactory.create(getInstanceGson()))
                        .client(client)
                        .build();
                instanceAmazonFactory = retrofit.create(HarvesterAPI.class);
            }
            return instanceAmazonFactory;
        }else{
            return instanceAmazonFactory;
        }
    }
}
