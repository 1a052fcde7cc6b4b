/*
 * Plain data bean for the signed-in user; fastjson reads and writes its public fields when the
 * account is saved and restored.
 */
package com.pribevan.xsb_core_net.basebean;

import java.io.Serializable;

/**
 * The logged-in user, kept by XSBCoreApplication (setAccount/getAccount).
 */
public class Account implements Serializable {
    public String id;
    public String nick_name;
    public String mobile;
    public String phone_number;
    public boolean guidance_display;
    public String download_link;
}
