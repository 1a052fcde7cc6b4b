/*
 * Declares the app server's login endpoints as methods that return a BaseTask, with each answer
 * wrapped in RT. getInstance builds an implementation from these annotations through
 * CreateTaskFactory, and callers run the returned task.
 */
package com.pribevan.xsb.loginregister.api;

import com.core.network.BaseTask;
import com.pribevan.xsb.loginregister.request.LoginRequest;
import com.pribevan.xsb.loginregister.request.MultiAccountRequest;
import com.pribevan.xsb.loginregister.response.AccessTokenResponse;
import com.pribevan.xsb.loginregister.response.LoginResponse;
import com.pribevan.xsb.loginregister.response.MultiAccountResponse;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

/**
 * The app server's login calls.
 */
public interface LoginApi {
    /** Exchanges the sign-in service's one-time code for the account and a session. */
    @GET("account/login")
    BaseTask<RT<LoginResponse>> login(LoginRequest request);

    /** The sign-in service's access token of the account of the session. */
    @GET("account/access_token")
    BaseTask<RT<AccessTokenResponse>> getAccessToken();

    /** The accounts to merge when a phone (with its SMS code) belongs to another account. */
    @GET("account/multi_account")
    BaseTask<RT<MultiAccountResponse>> getMultiAccountInfo(MultiAccountRequest request);

    /**
     * Each call asks CreateTaskFactory for the service; whether it hands back a shared instance is
     * left to the factory.
     */
    static LoginApi getInstance() {
        return CreateTaskFactory.createService(LoginApi.class);
    }
}
