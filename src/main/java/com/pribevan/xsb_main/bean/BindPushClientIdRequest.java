/*
 * Request bean whose one field becomes the query parameter client_id; a null id sends no
 * parameter.
 */
package com.pribevan.xsb_main.bean;

/**
 * 绑定推送的client id
 */
public class BindPushClientIdRequest {
    public String client_id;

    public BindPushClientIdRequest(String client_id) {
        this.client_id = client_id;
    }
}
