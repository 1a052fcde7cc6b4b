/*
 * Sets up a WebView with JavaScript and DOM storage on, plus a chrome client that hands a page's
 * file uploads and camera or microphone requests to the hosting activity. Each request leaves one
 * item waiting: the upload callback given to PendingUpload, or the PermissionRequest in
 * pendingPermission. The activity must forward its onActivityResult and onRequestPermissionsResult
 * calls to the methods of the same name here. Those methods match FILE_CHOOSER_REQUEST or
 * PERMISSION_REQUEST and answer the page.
 */
package com.pribevan.view.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pribevan.xsb_uploader_media.PendingUpload;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's web view. A page's file upload opens a picker and gets the picked files through
 * onActivityResult; a page's camera or microphone request asks for the permission and is granted
 * or denied through onRequestPermissionsResult. Both requests go from the hosting activity.
 */
public class BaseWebView extends WebView {
    /**
     * Request codes the hosting activity uses to route results back here. They must differ from
     * any other request code that activity uses.
     */
    public static final int FILE_CHOOSER_REQUEST = 0x5101;
    public static final int PERMISSION_REQUEST = 0x5102;
    /**
     * Holds at most one request; a new one overwrites it before its result arrives.
     */
    private PermissionRequest pendingPermission;

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new BaseChromeClient());
    }

    /**
     * Walks down ContextWrapper base contexts until it reaches an Activity, because a view's
     * context may be a wrapper such as a themed context around the activity.
     */
    public Activity getActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    /**
     * The chrome client every page needs; a presenter that wants more extends it.
     */
    public class BaseChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            // Returning true tells WebView the app now owns filePathCallback and will complete it.
            // The callback goes to PendingUpload until onActivityResult delivers the parsed
            // result.
            PendingUpload.hold(filePathCallback);
            getActivity().startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            List<String> wanted = new ArrayList<>();
            // Maps web resources to Android permissions. For example, a request for video and
            // audio capture asks for CAMERA and RECORD_AUDIO, while other resource types add
            // nothing.
            for (String resource : request.getResources()) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                    wanted.add(Manifest.permission.CAMERA);
                } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                    wanted.add(Manifest.permission.RECORD_AUDIO);
                }
            }
            // A request made only of unmapped resources is denied at once, without asking the
            // user.
            if (wanted.isEmpty()) {
                request.deny();
                return;
            }
            pendingPermission = request;
            getActivity().requestPermissions(wanted.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST) {
            // parseResult turns the result into the picked Uri array, or null when the pick was
            // cancelled. It is delivered even on cancel.
            PendingUpload.deliver(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST || pendingPermission == null) {
            return;
        }
        // Cleared before answering, so a repeated or late result with the same code finds nothing
        // and returns.
        PermissionRequest request = pendingPermission;
        pendingPermission = null;
        // One refused permission denies the whole request; otherwise the page gets every resource
        // it asked for.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                request.deny();
                return;
            }
        }
        request.grant(request.getResources());
    }
}
