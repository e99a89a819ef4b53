/*
 * Retrofit interface for the backend registration routes. Each method POSTs the User as the
 * request body and returns at once; the parsed reply or the error goes to the callback.
 */
package de.evmenia.maumau.android.technical.rest;

import de.evmenia.maumau.domain.UserPrefs;
import de.evmenia.user.User;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface RestApi {
    @POST("/register/facebook")
    void signInWithFacebook(@Body User request, Callback<User> callback);

    @POST("/register/googleplus")
    void signInWithGooglePlus(@Body User request, Callback<User> callback );

    @POST("/register/user_preferences")
    void getUserPrefs(@Body User request, Callback<UserPrefs> callback);
}
