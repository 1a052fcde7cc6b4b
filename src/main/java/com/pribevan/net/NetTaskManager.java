/*
 * Declares the live detail page's server calls as an annotated interface and exposes each one as a
 * BaseTask. CreateTaskFactory builds the LiveApi implementation once per manager, and the manager
 * itself is a lazily created singleton. The returned tasks can then be passed to a presenter's
 * getHttpData with a request code.
 */
package com.pribevan.net;

import com.core.network.BaseTask;
import com.pribevan.xsb_core_net.annotation.GET;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;
import com.pribevan.xsb_news.request.NewsDetailLiveInformationRequest;
import com.pribevan.xsb_news.response.NewsDetailLiveCommentResponse;
import com.pribevan.xsb_news.response.NewsDetailLiveInformationResponse;

/**
 * The live detail page's server calls.
 */
public class NetTaskManager {
    private static NetTaskManager instance;
    /**
     * Built when the singleton is constructed, so the first getInstance call pays the cost of
     * creating the service.
     */
    private final LiveApi api = CreateTaskFactory.createService(LiveApi.class);

    public interface LiveApi {
        @GET("live/information")
        BaseTask<RT<NewsDetailLiveInformationResponse>> getInformation(NewsDetailLiveInformationRequest request);

        /**
         * Comments use the same request type as information, so the same paging fields serve both
         * lists.
         */
        @GET("live/comments")
        BaseTask<RT<NewsDetailLiveCommentResponse>> getComments(NewsDetailLiveInformationRequest request);

        @GET("live/comment/reply")
        BaseTask<RT<BaseResponse>> reply(NewsDetailLiveCommentRequest request);
    }

    /**
     * Synchronized, so concurrent first calls create only one manager.
     */
    public static synchronized NetTaskManager getInstance() {
        if (instance == null) {
            instance = new NetTaskManager();
        }
        return instance;
    }

    /** A page of live information: start is the publish_timestamp cursor. */
    public BaseTask getInformationTask(NewsDetailLiveInformationRequest request) {
        return api.getInformation(request);
    }

    /** A page of comments: start is the sort_number cursor. */
    public BaseTask getCommentTask(NewsDetailLiveInformationRequest request) {
        return api.getComments(request);
    }

    /**
     * Posts a reply to a comment; the result carries only the base response with no data type of
     * its own.
     */
    public BaseTask getReplyTask(NewsDetailLiveCommentRequest request) {
        return api.reply(request);
    }
}
