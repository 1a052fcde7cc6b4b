/*
 * A Dialog holding a text box and a send button. The caller must hand it a comment request with
 * setCommentRequest before send runs. The reply goes out through the net task factory, and its
 * result comes back to the @MvpNetResult methods below.
 */
package com.pribevan.xsb_news.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pribevan.net.NetTaskManager;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;

/**
 * Reply input over the live detail page: sends its text with the comment request it was given,
 * and closes once the server took the reply.
 */
public class NewsCommentInputFragment extends Dialog {
    private final EditText input;
    private NewsDetailLiveCommentRequest request;

    public NewsCommentInputFragment(Activity activity) {
        super(activity);
        // The content view must be set before the findViewById calls, which otherwise find
        // nothing.
        setContentView(R.layout.news_layout_comment_input);
        input = findViewById(R.id.news_comment_input);
        findViewById(R.id.news_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    public void setCommentRequest(NewsDetailLiveCommentRequest request) {
        this.request = request;
    }

    void send() {
        String text = input.getText().toString().trim();
        // Whitespace-only input trims to empty and is ignored, so no request goes out.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The given request is changed in place, so each send overwrites the previous content.
        request.content = text;
        CreateTaskFactory.createTask(this, NetTaskManager.getInstance().getReplyTask(request), 0);
    }

    @MvpNetResult
    public void replySuccess(BaseResponse response) {
        // Cleared before dismiss, so the box is empty the next time the dialog is shown.
        input.setText(null);
        dismiss();
        ToastUtils.showCornerToast(getContext(), getContext().getString(R.string.news_comment_sent));
    }

    @MvpNetResult(isSuccess = false)
    public void replyFail(String msg, int code) {
        // The dialog stays open with its text kept, so the user can send again; the server message
        // is shown as it comes.
        ToastUtils.showCornerToast(getContext(), msg);
    }
}
