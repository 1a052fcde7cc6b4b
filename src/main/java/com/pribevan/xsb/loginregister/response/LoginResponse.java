/*
 * Plain holder that LoginApi.login's RT wraps; LoginMainActivity passes it to the presenter.
 */
package com.pribevan.xsb.loginregister.response;

import com.pribevan.xsb_core_net.basebean.Account;

/** Answer of the login call: the account, its session and the app's download link. */
public class LoginResponse {
    public Account account;
    public String session;
    public String download_link;
}
