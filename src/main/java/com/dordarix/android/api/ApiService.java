/*
 * Declares the app's REST endpoints for Retrofit, which generates the implementation. Each call
 * returns an Observable of the decoded body, or of the raw Response. Most endpoints send a
 * versioned Accept header. The archive endpoints instead ask for plain JSON and allow caching for
 * 640000 seconds. Feeds, single posts and archive months ask for inserted ads through a fixed
 * query parameter.
 */
package com.dordarix.android.api;

import com.dordarix.android.ads.model.CampaignResponse;
import com.dordarix.android.api.model.DeviceUuid;
import com.dordarix.android.api.model.Post;
import com.dordarix.android.api.model.RegisterGcmRequest;
import com.dordarix.android.api.model.RegisteredUser;
import com.dordarix.android.api.model.RequestComment;
import com.dordarix.android.api.model.ResponseArchive;
import com.dordarix.android.api.model.ResponseComments;
import com.dordarix.android.api.model.ResponsePosts;
import com.dordarix.android.api.model.ResponseSearch;
import com.dordarix.android.api.model.ResponseTags;
import com.dordarix.android.api.model.ResponseUser;
import com.dordarix.android.api.model.SearchQuery;
import com.dordarix.android.api.model.StatisticsType;
import com.dordarix.android.api.model.User;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import rx.Observable;

public interface ApiService {
    @Headers("Accept: application/vnd.lwnews.v2")
    @GET("/tags")
    Observable<ResponseTags> tags();

    /**
     * max-age is in seconds, so 640000 is about 7.4 days. Whether the header is honoured depends
     * on the HTTP client's cache.
     */
    @GET("/archives")
    @Headers({
            "Cache-Control: max-age=640000",
            "Accept: application/json"
    })
    Observable<ResponseArchive> archives();

    /**
     * Takes no page parameter, so only the server's default page can be fetched here.
     */
    @Headers("Accept: application/vnd.lwnews.v2")
    @GET("/posts?insert_ads=true")
    Observable<ResponsePosts> posts();

    /**
     * The page value is added after the fixed insert_ads parameter. Its range and base are set by
     * the server.
     */
    @Headers("Accept: application/vnd.lwnews.v2")
    @GET("/posts/most_viewed?insert_ads=true")
    Observable<ResponsePosts> mostViewed(@Query("page") int page);

    /**
     * Unlike the other post feeds, this one sends the plain JSON Accept header together with the
     * archive cache header.
     */
    @Headers({
            "Cache-Control: max-age=640000",
            "Accept: application/json"
    })
    @GET("/archives/{monthId}?insert_ads=true")
    Observable<ResponsePosts> archiveMonth(@Path("monthId") String monthId, @Query("page") int page);


    @Headers("Accept: application/vnd.lwnews.v2")
    @GET("/tags/{tagId}/posts?insert_ads=true")
    Observable<ResponsePosts> tagPosts(@Path("tagId") String tagId, @Query("page") int page);

    @Headers("Accept: application/vnd.lwnews.v2")
    @GET("/posts/{id}?insert_ads=true")
    Observable<Post> singlePost(@Path("id") String id);

    @Headers("Accept: application/vnd.lwnews.v2")
    @POST("/posts/{postId}/like")
    Observable<Post> like(@Path("postId") String postId);

    /**
     * Sent as a multipart form. Each part name follows the registered_user[...] nesting, and the
     * avatar goes as a file part.
     */
    @Headers("Accept: application/vnd.lwnews.v2")
    @Multipart
    @POST("/registered_user")
    Observable<RegisteredUser> createAccount(@Part("registered_user[avatar][image]") TypedFile imageAsFile,
                                             @Part("registered_user[full_name]") String name,
                                             @Part("registered_user[password]") String password,
                                             @Part("registered_user[email]") String email);

    /**
     * The RegisteredUser body is serialized by the configured converter.
     */
    @Headers("Accept: application/vnd.lwnews.v2")
    @POST("/registered_user/log_in")
    Observable<RegisteredUser> logIn(@Body RegisteredUser registeredUser);

    /**
     * The avatar and the account fields are sent to the same PATCH endpoint in separate calls.
     */
    @Headers("Accept: application/vnd.lwnews.v2")
    @Multipart
    @PATCH("/registered_user")
    Observable<RegisteredUser> updateAvatar(@Part("registered_user[avatar][image]") TypedFile imageAsFile);


    /**
     * The newsletter and notification settings are sent as plain string parts alongside the name,
     * password and email.
     */
    @Headers("Accept: application/vnd.lwnews.v2")
    @Multipart
    @PATCH("/registered_user")
    Observable<RegisteredUser> updateAccount(@Part("registered_user[full_name]") String name,
                                             @Part("registered_user[password]") String password,
                                             @Part("registered_user[email]") String email,
                                             @Part("registered_user[newsletter_settings]") String newsletterSettings,
                                             @Part("registered_user[notification_settings]") String notificationSettings);

    /**
     * Returns the raw Response, with no body decoded.
     */
    @Headers("Accept: application/vnd.lwnews.v2")
    @POST("/registered_user/send_reset_password")
    Observable<Response> forgotPassword(@Body RegisteredUser registeredUser);

    @Headers("Accept: application/vnd.lwnews.v2")
    @POST("/settings")
    Observable<ResponseUser> setUserSettings(@Body User user);

    @Headers("Accept: application/vnd.lwnews.v2")
    @GET("/registered_user")
    Observable<RegisteredUser> getUser();

    @DELETE("/registered_user/remove_avatar")
    @Headers("Accept: application/vnd.lwnews.v2")
    Observable<Response> deleteAvatar();


    /**
     * Uploads the statistics body, such as the campaign ad counts.
     */
    @Headers("Accept: application/vnd.lwnews.v2")
    @POST("/statistics/upload")
    Observable<Response> statistics(@Body StatisticsType statistics);

    /**
     * Posting a comment returns the whole Post.
     */
    @Headers("Accept: application/vnd.lwnews.v2")
    @POST("/posts/{id}/comments")
    Observable<Post> postComment(@Path("id") String id, @Body RequestComment comment);

    @Headers("Accept: application/vnd.lwnews.v2")
    @GET("/posts/{id}/comments")
    Observable<ResponseComments> comments(@Path("id") String id, @Query("page") int page);

    @Headers("Accept: application/vnd.lwnews.v2")
    @POST("/search")
    Observable<ResponseSearch> search(@Body SearchQuery query);

    @Headers("Accept: application/vnd.lwnews.v2")
    @POST("/posts/{postId}/share")
    Observable<Response> share(@Path("postId") String id);

    @Headers("Accept: application/vnd.lwnews.v2")
    @PUT("/devices/register")
    Observable<Response> registerDevice(@Body RegisterGcmRequest request);

    /**
     * Unregistering uses POST on a user path, while registering uses PUT on a devices path.
     */
    @Headers("Accept: application/vnd.lwnews.v2")
    @POST("/user/unregister")
    Observable<Response> unregisterDevice(@Body DeviceUuid deviceUuid);

    /**
     * The three campaign_ad_types values equal the kind constants that
     * CampaignResponse.CampaignsElement uses to split the ads into three lists. device_kind is
     * fixed to android.
     */
    @Headers("Accept: application/vnd.lwnews.v2")
    @GET("/campaign_ads?campaign_ad_types[]=regular_ad" +
            "&campaign_ad_types[]=video_ad" +
            "&campaign_ad_types[]=footer_ad" +
            "&device_kind=android")
    Observable<CampaignResponse> getAllAds();
}
