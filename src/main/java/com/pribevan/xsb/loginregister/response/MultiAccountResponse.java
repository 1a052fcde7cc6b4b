/*
 * Serializable, and so is its nested AccountInfo, so the whole list can travel in an intent or
 * bundle to another screen.
 */
package com.pribevan.xsb.loginregister.response;

import java.io.Serializable;
import java.util.List;

/** The accounts that one phone and the account logged in stand for, handed to the merge screen. */
public class MultiAccountResponse implements Serializable {
    public List<AccountInfo> accounts;

    /**
     * Every field is a plain string; even the id is kept as text.
     */
    public static class AccountInfo implements Serializable {
        public String id;
        public String nick_name;
        public String phone_number;
    }
}
