/*
 * Declares a GET call to bank/encryption whose task yields a GetBankUrlResponse wrapped in RT.
 */
package com.pribevan.xsb_aboutbank;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.basebean.RT;

/**
 * 建设银行引流URL接口
 */

public interface BankEncryptionService {

    @GET("bank/encryption")
    BaseTask<RT<GetBankUrlResponse>> getBankUrl();
}
