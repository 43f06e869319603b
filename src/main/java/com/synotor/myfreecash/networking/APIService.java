/*
 * Declares the backend endpoints as Retrofit GET calls, and every argument travels as a query
 * parameter. Paths that start with a slash resolve against the root of the base URL. The two
 * methods with full https URLs ignore the base host. Response bodies are converted into the model
 * types, and trackClick discards its body.
 */
package com.synotor.myfreecash.networking;

import com.synotor.myfreecash.models.InitialDetails;
import com.synotor.myfreecash.models.ShareMessage;
import com.synotor.myfreecash.models.SimpleStatus;
import com.synotor.myfreecash.models.UserBalance;
import com.synotor.myfreecash.models.UserCredit;
import com.synotor.myfreecash.models.UserDetails;
import com.synotor.myfreecash.models.UserUpdate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIService {
    /**
     * Sends the guid plus app version, language and package fields. The reply is converted into
     * UserDetails, whose ad list NewOffersAlarmReceiver reads.
     */
    @GET("/get_user_details") Call<UserDetails> userDetails(@Query("user_guid") String guid,
                                                            @Query("version_code") String versionCode,
                                                            @Query("version_name") String versionName,
                                                            @Query("user_language") String language,
                                                            @Query("package_name") String packageName,
                                                            @Query("v") String v);

    /**
     * Booleans are sent as the text "true" or "false". This form omits the alarm parameter
     * entirely.
     */
    @GET("/get_user_balance") Call<UserBalance> userBalance(@Query("user_guid") String guid,
                                                            @Query("hasclicked") boolean hasClicked,
                                                            @Query("gaid") String gaid,
                                                            @Query("version_code") String versionCode,
                                                            @Query("version_name") String versionName,
                                                            @Query("package_name") String packageName,
                                                            @Query("user_language") String userLanguage,
                                                            @Query("v") String v);

    /**
     * Same endpoint and parameters as the overload above, plus alarm. AlarmReceiver calls this
     * form with true.
     */
    @GET("/get_user_balance") Call<UserBalance> userBalance(@Query("user_guid") String guid,
                                                            @Query("hasclicked") boolean hasClicked,
                                                            @Query("gaid") String gaid,
                                                            @Query("version_code") String versionCode,
                                                            @Query("version_name") String versionName,
                                                            @Query("package_name") String packageName,
                                                            @Query("user_language") String userLanguage,
                                                            @Query("v") String v,
                                                            @Query("alarm") boolean isAlarm);

    /**
     * Uses GET even though it sends email, referral and device identifiers. All of these values
     * end up in the query string of the URL.
     */
    @GET("/update_user") Call<UserUpdate> updateUser(@Query("user_guid") String guid,
                                                     @Query("referral_code") String referralCode,
                                                     @Query("email") String email,
                                                     @Query("facebook_id") String facebookId,
                                                     @Query("version_code") String versionCode,
                                                     @Query("gaid") String gaid,
                                                     @Query("firebase_instance_id") String firebaseInstanceId);

    /**
     * The absolute URL bypasses the base host, but the interceptor in APIManager still rewrites it
     * when a backend override is set. PackageAddedReceiver calls this with type "rate_app".
     */
    @GET("https://backend.service.example/credit") Call<SimpleStatus> updateCredit(@Query("user_guid")String guid,
                                          @Query("type") String type,
                                          @Query("app") String app);

    /**
     * Same /credit path as the overload below. This form identifies the user by guid and also
     * sends the package name.
     */
    @GET("/credit") Call<UserCredit> credit(@Query("user_guid")String guid,
                                            @Query("type") String type,
                                            @Query("package_name") String packageName,
                                            @Query("app") String app);

    /**
     * This form sends aff_id in place of user_guid and package_name.
     */
    @GET("/credit") Call<UserCredit> credit(@Query("type") String type,
                                            @Query("app") String app,
                                            @Query("aff_id") String affijiateID);

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     * Because the base URL has no path, the request lands on /s_c.
     */
    @GET("s_c") Call<SimpleStatus> storeClick(@Query("aff_id") String aff,
                                              @Query("ip") String ip,
                                              @Query("ua") String ua);

    /**
     * Sends the parameter named gda as the gaid query key.
     */
    @GET("/sgpr") Call<SimpleStatus> sendReferrer(@Query("gaid") String gda,
                                                  @Query("referral") String referral,
                                                  @Query("h_g") String hg);

    /**
     * Call<Void> means Retrofit discards any response body. Callers only learn whether the request
     * succeeded.
     */
    @GET("/track_click") Call<Void> trackClick(@Query("user_guid")String guid,
                                                    @Query("type") String type,
                                               @Query("package_name") String packageName);


    /**
     * The reply is converted into ShareMessage.
     */
    @GET("/get_new_link") Call<ShareMessage> getNewLink(@Query("user_guid")String guid,
                                              @Query("aff_id") String affId,
                                                        @Query("package_name") String packageName);


    /**
     * Another absolute URL. Its only query parameter is aff_id.
     */
    @GET("https://backend.service.example/f_scrape") Call<SimpleStatus> facebookScrape(@Query("aff_id") String affId);

    /**
     * Sends the guid together with the entered referral code.
     */
    @GET("/redeem_referral") Call<SimpleStatus> redeemCode(@Query("user_guid") String guid,
                                                           @Query("referral_code") String code);

    /**
     * Balance is passed as a String. The address and name travel in the query string like every
     * other parameter.
     */
    @GET("/redeeming_request") Call<SimpleStatus> redeemRequest(@Query("user_guid") String guid,
                                      @Query("balance") String balance,
                                      @Query("type") String type,
                                      @Query("email") String email,
                                      @Query("full_address") String address,
                                      @Query("full_name") String name);

    /**
     * Takes the same parameter set as userDetails but hits a different path and returns
     * InitialDetails.
     */
    @GET("/get_initial_details") Call<InitialDetails> initialDetails(@Query("user_guid") String guid,
                                                                     @Query("version_code") String versionCode,
                                                                     @Query("version_name") String versionName,
                                                                     @Query("user_language") String language,
                                                                     @Query("package_name") String packageName,
                                                                     @Query("v") String v);


}
