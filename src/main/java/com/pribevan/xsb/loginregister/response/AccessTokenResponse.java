/*
 * Plain holder filled from the access token call's answer.
 */
package com.pribevan.xsb.loginregister.response;

/** The sign-in service's access token of the account logged in. */
public class AccessTokenResponse {
    public String access_token;
}
