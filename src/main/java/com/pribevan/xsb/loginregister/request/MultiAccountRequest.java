/*
 * Plain holder that LoginApi.getMultiAccountInfo sends; callers fill every field.
 */
package com.pribevan.xsb.loginregister.request;

/** Body of the multi-account query: auth type 0 is a phone (auth_uid) with its SMS code (auth_token). */
public class MultiAccountRequest {
    public int auth_type;
    public String auth_uid;
    public String auth_token;
}
