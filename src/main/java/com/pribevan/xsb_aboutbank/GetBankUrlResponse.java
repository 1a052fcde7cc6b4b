/*
 * Response body whose URL field carries the bank page address.
 */
package com.pribevan.xsb_aboutbank;

import com.pribevan.xsb_core_net.basebean.BaseResponse;

/**
 * 获取建行地址引流URL
 */
public class GetBankUrlResponse extends BaseResponse {

    public String URL;
}
