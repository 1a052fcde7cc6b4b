/*
 * Fields start as null and 0, so a caller sets the -1 and empty values itself.
 */
package com.pribevan.xsb.loginregister.request;

/**
 * Body of the login call: the one-time code the sign-in service gave, and for a third-party login
 * its type, union id and token (-1, "" and "" otherwise).
 */
public class LoginRequest {
    public String code;
    public int type;
    public String union_id;
    public String token;
}
