/*
 * Service interface that CreateTaskFactory.createService turns into request tasks; each path is
 * relative to the base URL, and each answer is decoded as an RT envelope around its data bean.
 */
package com.pribevan.xsb_main;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_main.bean.BindPushClientIdRequest;
import com.pribevan.xsb_main.bean.HomeConfigResponse;
import com.pribevan.xsb_main.bean.MainFunctionSwitcherResponse;

/**
 * 主页的接口:推送绑定、功能开关、主页配置
 */
public interface MainService {

    /**
     * The request bean's fields become query parameters, here client_id.
     */
    @GET("push/bind")
    BaseTask<RT<BaseResponse>> bindPushClientId(BindPushClientIdRequest request);

    @GET("app/function_switch")
    BaseTask<RT<MainFunctionSwitcherResponse>> getFunctionSwitchers();

    @GET("app/home_config")
    BaseTask<RT<HomeConfigResponse>> getHomeConfig();
}
