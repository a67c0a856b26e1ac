/*
 * Declares the HTTP endpoints of the listing backend as a Retrofit interface. HarvesterAPIFactory
 * turns it into working clients with retrofit.create, one per base URL. Each method returns a Call
 * that the caller executes or enqueues, and its body is parsed by the Gson deserializer the
 * factory registers for that response type. Every method sends the X-signature header. Most
 * methods that write data also take an Authorization header, but login and the multipart upload do
 * not. Paths without a leading slash are resolved against the factory's base URL.
 */
package com.solvilin.harvester.service;

import com.solvilin.harvester.model.camera.PhotoResponse;
import com.solvilin.harvester.model.category.CategoriesResponse;
import com.solvilin.harvester.model.connection.ConnectionResponse;
import com.solvilin.harvester.model.create.CreateResponse;
import com.solvilin.harvester.model.general.GeneralResponse;
import com.solvilin.harvester.model.keyword.KeywordsResponse;
import com.solvilin.harvester.model.listing.ListingsResponse;
import com.solvilin.harvester.model.listingsearch.ListingsSearchResponse;
import com.solvilin.harvester.model.login.UserResponse;
import com.solvilin.harvester.model.map.RegionResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface HarvesterAPI {

    // LOGIN
    @POST("login/facebook")
    Call<UserResponse> loginUserFacebook(@Header("X-signature") String header, @Body RequestBody body);

    //SEARCH
    @GET
    Call<ListingsResponse> searchAllListingsPersonal(@Header("X-signature") String header, @Url String filters);

    @GET
    Call<ListingsSearchResponse> searchAllListingsAll(@Header("X-signature") String header, @Url String filters);

    @GET
    Call<ListingsResponse> searchOneListing(@Header("X-signature") String header, @Url String filters);

    @GET
    Call<CategoriesResponse> searchCategories(@Header("X-signature") String header, @Url String path);

    @GET
    Call<KeywordsResponse> searchTags(@Header("X-signature") String header, @Url String path);

    @GET
    Call<RegionResponse> searchRegion(@Header("X-signature") String header, @Url String path);

    //CREATE
    @POST("listings")
    Call<CreateResponse> createListing(@Header("X-signature") String header,
                                       @Header("Authorization") String auth, @Body RequestBody body);

    @POST("tags")
    Call<KeywordsResponse> createTag(@Header("X-signature") String header,
                                     @Header("Authorization") String auth, @Body RequestBody body);

    //EDIT
    @PUT("listings/{id}")
    Call<GeneralResponse> updateBasicData(@Header("X-signature") String header,
                                          @Header("Authorization") String auth, @Body RequestBody body, @Path("id") int listingId);

    /**
     * updateBasicData, updateDescription and updateCategory all PUT to the same listings/{id}
     * path. Only the body the caller builds tells the server which fields change.
     */
    @PUT("listings/{id}")
    Call<GeneralResponse> updateDescription(@Header("X-signature") String header,
                                            @Header("Authorization") String auth, @Body RequestBody body, @Path("id") int listingId);

    /**
     * Connections are addressed by a String id, whereas listings use an int.
     */
    @PUT("connections/{id}")
    Call<GeneralResponse> updateConnections(@Header("X-signature") String header,
                                            @Header("Authorization") String auth, @Body RequestBody body, @Path("id") String connId);

    @PUT("listings/{id}")
    Call<GeneralResponse> updateCategory(@Header("X-signature") String header,
                                         @Header("Authorization") String auth, @Body RequestBody body, @Path("id") int listingId);

    /**
     * Tags are attached through a separate taggings resource rather than through the listings PUT.
     */
    @POST("taggings")
    Call<GeneralResponse> addTags(@Header("X-signature") String header,
                                  @Header("Authorization") String auth, @Body RequestBody body);


    //DELETE
    @DELETE("connections/{id}")
    Call<GeneralResponse> deleteConnection(@Header("X-signature") String header,
                                           @Header("Authorization") String auth, @Path("id") String connectionId);

    @DELETE("logos/{id}")
    Call<GeneralResponse> deleteLogo(@Header("X-signature") String header,
                                     @Header("Authorization") String auth, @Path("id") String logoId);

    @DELETE("photos/{id}")
    Call<GeneralResponse> deletePhoto(@Header("X-signature") String header,
                                      @Header("Authorization") String auth, @Path("id") String photoId);

    //ADD
    @POST("connections")
    Call<ConnectionResponse> addConnections(@Header("X-signature") String header,
                                            @Header("Authorization") String auth, @Body RequestBody requestBody);

    //IMAGES
    @Headers("Cache-Control: no-cache")
    @Multipart
    @POST("{type}")
    Call<PhotoResponse> uploadPicturesAmazon(@Header("X-signature") String header,
                                             @Part MultipartBody.Part file, @Path("type") String type);

    /**
     * {type} picks the target resource under the base URL. This variant sends a prebuilt body with
     * the Authorization header, while the multipart upload above sends one file part and no
     * Authorization header. Both add a fixed Cache-Control: no-cache request header.
     */
    @Headers("Cache-Control: no-cache")
    @POST("{type}")
    Call<GeneralResponse> uploadPicturesServer(@Header("X-signature") String header,
                                               @Header("Authorization") String auth, @Body RequestBody body,
                                               @Path("type") String type);
}
