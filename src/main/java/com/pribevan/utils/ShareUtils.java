/*
 * Builds the share sheet for a news item and dispatches each tap to a sharing route.
 * buildShareDialog fills a top grid with share targets that UMengTools reports as supported and a
 * bottom grid with copy-link plus caller items. It then wires click handlers that map each tile's
 * icon to a PlatformType through getPlatformTypeByIcon. A top-grid tap shares the dialog's card
 * image, sends a WEIXIN mini-program share from a worker thread, or falls back to shareToPlatform,
 * and all three end in onShareFinished. The listener from createShareListener fans share events
 * out to the caller's ShareCallback, the optional UMengShareSimpleListener, toasts, analytics and
 * H5 subscribe events. The last helpers add a launcher shortcut and show a dialog about it.
 */
package com.pribevan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.View;

import cn.daily.news.analytics.Analytics;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.pribevan.dialog.ShareDialog;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.umeng_tools.share.listener.UMengShareSimpleListener;
import com.pribevan.view.dialog.XSBBottomDialog;
import com.pribevan.view.dialog.XSBBottomGridDialog;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.web.IWebView;
import com.pribevan.web.bean.Zjrb_Save_cp_subscribe_event;
import com.pribevan.web.bean.Zjrb_cp_subscribe_event;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.activity.NewsLocalNumberDetailActivity;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.pribevan.xsb_news.presenter.NewsDetailPresenter;
import com.zjrb.core.common.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享辅助  分享弹窗相关
 */
public class ShareUtils {
    /**
     * Broadcast action that addDesktopShortcut sends on devices below API 26, where
     * ShortcutManager pinning is not available.
     */
    public final static String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Instance field on an otherwise static helper; the static methods take their
     * ShareActionListener as a parameter rather than reading this field.
     */
    ShareActionListener actionListener;

    /**
     * Applies the drawable only when the view exists and the resource id is positive, so passing 0
     * leaves the title unchanged.
     */
    public static void setTitleRightDrawable(TitleView mTitleView, int drawable) {
        if (mTitleView != null && drawable > 0) {
            mTitleView.setRightTextDrawableLeft(drawable);
        }
    }

    /**
     * Maps a platform to the channel key that createShareListener's onStart passes to the H5
     * subscribe_event call; enum values not listed here give the empty string.
     */
    static String getShareChannelKey(PlatformType shareType) {
        String share_channel = "";
        switch (shareType) {
            case SINA:
                share_channel = "WeiBo";
                break;
            case QQ:
                share_channel = "ShareQQ";
                break;
            case QZONE:
                share_channel = "QQZone";
                break;
            case WEIXIN:
                share_channel = "AppMessage";
                break;
            case WEIXIN_CIRCLE:
                share_channel = "Timeline";
                break;
            case DINGDING:
                share_channel = "DingDing";
                break;
        }
        return share_channel;
    }

    /**
     * 显示分享dialog
     *
     * @param activity       dialog上下文
     * @param shareBean      分享数据
     * @param mNewsBean      新闻数据，用于统计
     * @param listener       分享结果回调
     * @param callback       分享过程回调
     * @param actionListener 举报、不看此人推荐、添加到桌面的点击回调
     * @param items          底部额外的功能项
     */
    public static ShareDialog buildShareDialog(Activity activity, final UMengToolsInit.ShareBean shareBean,
                                               final NewsDetailBean mNewsBean, final UMengShareSimpleListener listener, final ShareCallback callback, final ShareActionListener actionListener, XSBBottomGridDialog.GridItem... items) {
        // Without a link there is nothing to share, so no dialog is shown and null is returned;
        // callers must handle a null dialog.
        if (shareBean == null || shareBean.link == null) {
            return null;
        }
        // These list types force shareBean.type to 1 before any share is made, and the change is
        // written into the caller's bean.
        if (mNewsBean!=null&&(mNewsBean.list_type == 107
                || mNewsBean.list_type == 108 || mNewsBean.list_type == 111)) {
            shareBean.type = 1;
        }
        // Top tiles are added in the order WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, DINGDING, SINA,
        // skipping unsupported apps. The position later passed to onSuccess is an index into this
        // filtered list: with no WEIXIN support, the QQ tile is position 0.
        List<XSBBottomGridDialog.GridItem> topData = new ArrayList<>();
        if (UMengTools.isSupported(activity, PlatformType.WEIXIN, null)) {
            topData.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_wechat, "微信"));
            topData.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_moments, "朋友圈"));
        }
        if (UMengTools.isSupported(activity, PlatformType.QQ, null)) {
            topData.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_qq, "QQ"));
            topData.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_qzone, "Qzone"));
        }
        if (UMengTools.isSupported(activity, PlatformType.DINGDING, null)) {
            topData.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_dingding, "钉钉"));
        }
        if (UMengTools.isSupported(activity, PlatformType.SINA, null)) {
            topData.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_weibo, "微博"));
        }
        // Copy-link is always the first bottom tile, followed by any extra items in the order
        // given, so the bottom grid is never empty.
        List<XSBBottomGridDialog.GridItem> bottomData = new ArrayList<>();
        bottomData.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_link, "复制链接"));
        if (items != null && items.length > 0) {
            bottomData.addAll(Arrays.asList(items));
        }
        // The card is set up and the dialog is shown before the grids get their data; without a
        // news bean, showCard receives a null URL.
        final ShareDialog dialog = new ShareDialog(activity);
        dialog.showCard(mNewsBean!=null?mNewsBean.card_url:null,mNewsBean);
        dialog.show();
        // The top grid is hidden when no supported share app is installed.
        CommonUtils.setVisibility(dialog.getTopRecyclerView(), CommonUtils.size(topData) > 0 ? View.VISIBLE : View.GONE);
        CommonUtils.setVisibility(dialog.getBottomRecyclerView(), CommonUtils.size(bottomData) > 0 ? View.VISIBLE : View.GONE);
        dialog.setTopData(topData);
        dialog.setBottomData(bottomData);
        dialog.setBottomOnItemClickListener(new XSBBottomDialog.OnItemClickListener<XSBBottomGridDialog.GridItem>() {
            @Override
            public void onItemClick(View view, XSBBottomGridDialog.GridItem item, int position, XSBBottomDialog dialog) {
                // Every bottom tap closes the sheet first, whichever action follows.
                dialog.dismiss();
                // Bottom items are recognised by icon resource id, so an extra item triggers
                // actions 0, 1 or 2 only if it uses one of these three icons.
                if (item.icon == R.mipmap.app_share_icon_inform) {
                    if (actionListener != null)
                        actionListener.onAction(0);
                } else if (item.icon == R.mipmap.app_share_icon_blacklist) {
                    if (actionListener != null)
                        actionListener.onAction(1);
                } else if (item.icon == R.mipmap.app_share_icon_add_desktop) {
                    if (actionListener != null)
                        actionListener.onAction(2);
                } else {// 其他功能
                    // Any other bottom icon, copy-link included, is resolved by icon. Copy-link
                    // and unknown icons resolve to null, and that null type is passed to
                    // sharePlatformType without a share listener.
                    PlatformType platformType = getPlatformTypeByIcon(item.icon);
                    UMengToolsInit.sharePlatformType(activity, platformType, shareBean);
                    if (mNewsBean != null) {
                        String page_type_name = ShareUtils.getPageTypeName(mNewsBean.pageType);
                        Analytics.create(activity, "A0030", page_type_name, false).actionName("复制链接").mlfId(mNewsBean.mlf_id).newsId(mNewsBean.id).channelId(mNewsBean.channel_id).channelName(mNewsBean.channel_name).newsTitle(mNewsBean.list_title).newsUrl(mNewsBean.url).categoryCode("C01").build().send();
                    }
                }
            }
        });

        dialog.setTopOnItemClickListener(new XSBBottomDialog.OnItemClickListener<XSBBottomGridDialog.GridItem>() {
            @Override
            public void onItemClick(View view, XSBBottomGridDialog.GridItem item, int position, XSBBottomDialog xsbBottomDialog) {
                // Each of the six top icons maps to a non-null type.
                PlatformType share_to_type = getPlatformTypeByIcon(item.icon);
                // In card mode the card image URL is loaded as a bitmap and shared as an image
                // once it arrives. The return stops the link share from also running, and the
                // dialog stays open until onShareFinished sees a started share.
                if (dialog.isShareCard()) {
                    ImageLoader.with(activity).asBitmap().load(dialog.getCardImgUrl()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            boolean needShare = UMengToolsInit.shareImagePlatformType(activity, share_to_type, resource, createShareListener(callback, activity, listener, mNewsBean), null);
                            onShareFinished(xsbBottomDialog, needShare, callback, share_to_type, position, activity, mNewsBean);
                        }
                    });
                    return;
                }

                // The mini-program route is used only for WEIXIN, only with a news bean, and only
                // when the integer resource is 1; every other case drops through to the plain link
                // share.
                if (mNewsBean != null && share_to_type == PlatformType.WEIXIN) {
                    int mini_program_switch = activity.getResources().getInteger(R.integer.mini_program_switch);
                    LogUtils.d("----------showShareDialog---->" + mini_program_switch);
                    if (mini_program_switch == 1) {
                        // Runs on a worker thread because submit().get() blocks until the
                        // thumbnail download completes.
                        new Thread(new Runnable() {
                            public void run() {
                                Bitmap bm = null;
                                try {
                                    File file = ImageLoader.with(activity).downloadOnly().load(shareBean.imgUrl).submit().get();
                                    if (file != null && file.exists())
                                        bm = BitmapFactory.decodeFile(file.getPath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // If the download or the decode fails, the app logo becomes the
                                // thumbnail, so shareMiniProgram always receives a bitmap.
                                if (bm == null)
                                    bm = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_logo);
                                // Called from the worker thread; the ShareAction is built and
                                // started there.
                                shareMiniProgram(activity, bm, mNewsBean, shareBean, callback, listener, share_to_type);
                                // onShareFinished dismisses the dialog, so it is posted to the UI
                                // thread. It is passed true unconditionally, so onSuccess and
                                // dismissal happen whether or not the share later succeeds.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        onShareFinished(xsbBottomDialog, true, callback, share_to_type, position, activity, mNewsBean);
                                    }
                                });
                            }
                        }).start();
                        // Returning here prevents a second, link-based share to WEIXIN through
                        // shareToPlatform.
                        return;
                    }
                }

                // Default route for every top tap that is neither a card share nor a mini-program
                // share.
                shareToPlatform(xsbBottomDialog, position, mNewsBean, listener, callback, share_to_type, activity, shareBean);
            }
        });
        return dialog;
    }

    /**
     * Wraps the link, title, message and thumbnail in a UMMin and always shares to
     * SHARE_MEDIA.WEIXIN. The username comes from a string resource, and the mNewsBean fields must
     * be non-null because the page path is built from them.
     */
    public static void shareMiniProgram(Activity activity, Bitmap bitmap, final NewsDetailBean mNewsBean, UMengToolsInit.ShareBean shareBean, ShareCallback callback, UMengShareSimpleListener listener, final PlatformType shareType) {
        UMImage thumb = new UMImage(activity, bitmap);
        UMMin umMin = new UMMin(shareBean.link);
        umMin.setThumb(thumb);
        umMin.setTitle(shareBean.title);
        umMin.setDescription(shareBean.message);
        // List type 104 opens the subject page and any other type opens the detail page; for
        // example, id 123 of type 104 gives "/pages/subject?id=123".
        umMin.setPath(mNewsBean.list_type == 104 ? "/pages/subject?id=" + mNewsBean.id : "/pages/detail?id=" + mNewsBean.id);//小程序页面路径
        String news_openMiniProgramAppId = activity.getResources().getString(R.string.news_openMiniProgramAppId);
        LogUtils.d("----------news_openMiniProgramAppId---->" + news_openMiniProgramAppId);
        umMin.setUserName(news_openMiniProgramAppId);
        final UMengShareSimpleListener shareListener = createShareListener(callback, activity, listener, mNewsBean);
        // Adapts the Umeng callbacks to the shared listener, reporting the caller's shareType
        // instead of the SHARE_MEDIA value the SDK supplies.
        new ShareAction(activity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                shareListener.onStart(shareType);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                shareListener.onResult(shareType);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Only the throwable's message is forwarded, so a throwable without a message
                // reports a null error string.
                shareListener.onError(shareType, throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                shareListener.onCancel(shareType);
            }
        }).share();
    }

    /**
     * sharePlatformType returns whether a share was started, and that flag decides in
     * onShareFinished whether the dialog closes.
     */
    public static void shareToPlatform(XSBBottomDialog xsbBottomDialog, int position, NewsDetailBean mNewsBean, UMengShareSimpleListener listener, ShareCallback callback, PlatformType share_to_type, Activity activity, UMengToolsInit.ShareBean shareBean) {
        boolean needShare = UMengToolsInit.sharePlatformType(activity, share_to_type, shareBean, createShareListener(callback, activity, listener, mNewsBean));
        onShareFinished(xsbBottomDialog, needShare, callback, share_to_type, position, activity, mNewsBean);
    }

    /**
     * When needShare is false nothing happens and the dialog stays open for another choice.
     * Otherwise the caller gets onSuccess with the tile position and the dialog is dismissed.
     */
    public static void onShareFinished(XSBBottomDialog xsbBottomDialog, boolean needShare, ShareCallback callback, PlatformType shareType, int position, Activity activity, final NewsDetailBean mNewsBean) {
        if (needShare) {
            if (callback != null) {
                callback.onSuccess(shareType, position);
            }
            xsbBottomDialog.dismiss();
            // WEIXIN and WEIXIN_CIRCLE shares are logged as successful here, at dispatch time.
            // createShareListener's onResult logs every other platform, so each share is logged
            // once, from one of the two places.
            if (mNewsBean != null && (shareType == PlatformType.WEIXIN || shareType == PlatformType.WEIXIN_CIRCLE)) {
                String page_type_name = ShareUtils.getPageTypeName(mNewsBean.pageType);
                Analytics.create(activity, "A0022", page_type_name, false).actionName("分享到" + getPlatformLabel(shareType) + "成功").shareTarget(ShareUtils.getPlatformLabel(shareType)).mlfId(mNewsBean.mlf_id).newsId(mNewsBean.id).channelId(mNewsBean.channel_id).channelName(mNewsBean.channel_name).newsTitle(mNewsBean.list_title).newsUrl(mNewsBean.url).categoryCode("C01").build().send();
                new NewsDetailPresenter().onSHWAnalyticsEvent(mNewsBean, 4, null);
            }
        }
    }

    /**
     * The returned listener can be used by any share route. Each event goes to the ShareCallback
     * first, then toasts, then the optional listener, with a null callback or null listener
     * skipped.
     */
    public static UMengShareSimpleListener createShareListener(ShareCallback callback, Activity activity, UMengShareSimpleListener listener, final NewsDetailBean mNewsBean) {
        return new UMengShareSimpleListener() {
            @Override
            public void onStart(PlatformType shareType) {
                if (callback != null) {
                    callback.onStart2(shareType);
                }
                // Only when the hosting activity implements IWebView: a saved subscription
                // matching a "sub_share" event is looked up, and if one is found it is notified
                // with its key, "shareTo", the channel key and the saved _cp_event.
                if (activity instanceof IWebView) {//shareTo 记录H5 统计用
                    IWebView webview = (IWebView) activity;
                    Zjrb_Save_cp_subscribe_event mSave_cp_subscribeEvent = webview.getSubscribeEvent();
                    Zjrb_cp_subscribe_event mCp_subscribe_event = new Zjrb_cp_subscribe_event("sub_share");
                    if (mSave_cp_subscribeEvent != null && mSave_cp_subscribeEvent.events != null && mSave_cp_subscribeEvent.events.contains(mCp_subscribe_event)) {
                        // contains and indexOf both rely on the subscribe event class's equals to
                        // match the "sub_share" entry.
                        int index = mSave_cp_subscribeEvent.events.indexOf(mCp_subscribe_event);
                        webview.subscribe_event(mSave_cp_subscribeEvent.events.get(index).key, "shareTo", getShareChannelKey(shareType), mSave_cp_subscribeEvent._cp_event);
                    }
                }
            }

            @Override
            public void onResult(PlatformType shareType) {
                if (callback != null) {
                    callback.onResult2(shareType);
                }
                // The success toast appears on every result, before the optional listener is told.
                ToastUtils.showCornerToast(activity, "分享成功");
                if (listener != null) {
                    listener.onResult(shareType);
                }
                // Success analytics for every platform except the two WEIXIN types, which
                // onShareFinished already logs; a null type or a null news bean skips logging.
                if (shareType != null && mNewsBean != null && (shareType != PlatformType.WEIXIN && shareType != PlatformType.WEIXIN_CIRCLE)) {
                    String page_type_name = ShareUtils.getPageTypeName(mNewsBean.pageType);
                    Analytics.create(activity, "A0022", page_type_name, false).actionName("分享到" + getPlatformLabel(shareType) + "成功").shareTarget(ShareUtils.getPlatformLabel(shareType)).mlfId(mNewsBean.mlf_id).newsId(mNewsBean.id).channelId(mNewsBean.channel_id).channelName(mNewsBean.channel_name).newsTitle(mNewsBean.list_title).newsUrl(mNewsBean.url).categoryCode("C01").build().send();
                    new NewsDetailPresenter().onSHWAnalyticsEvent(mNewsBean, 4, null);
                }
            }

            @Override
            public void onError(PlatformType shareType, String error) {
                if (callback != null) {
                    callback.onError2(shareType, error);
                }
                // The failure toast is shown even when neither the callback nor the listener is
                // set.
                ToastUtils.showCornerToast(activity, "分享失败");
                if (listener != null) {
                    listener.onError(shareType, error);
                }
            }

            // Cancellation reaches only the ShareCallback: no toast, and the
            // UMengShareSimpleListener is not notified.
            @Override
            public void onCancel(PlatformType shareType) {
                if (callback != null) {
                    callback.onCancel(shareType);
                }
            }
        };
    }

    /**
     * Returns the analytics label for a platform. Null stands for copy-link, which
     * getPlatformTypeByIcon produces, and any unlisted type gives the empty string.
     */
    public static String getPlatformLabel(PlatformType share_to_type) {
        String label = "";
        if (share_to_type == null) {
            //复制链接等
            return "复制链接";
        }
        switch (share_to_type) {
            case WEIXIN:
                label = "微信";
                break;
            case WEIXIN_CIRCLE:
                label = "朋友圈";
                break;
            case QQ:
                label = "QQ";
                break;
            case QZONE:
                label = "QQ空间";
                break;
            case DINGDING:
                label = "钉钉";
                break;
            case SINA:
                label = "微博";
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Labels follow the full top-grid order and assume all six tiles are present; positions
     * outside 0 to 5 give the empty string.
     */
    public static String getPlatformNameByIndex(int position) {
        String platformName = "";
        switch (position) {
            case 0:
                platformName = "微信";
                break;
            case 1:
                platformName = "朋友圈";
                break;
            case 2:
                platformName = "QQ";
                break;
            case 3:
                platformName = "QQ空间";
                break;
            case 4:
                platformName = "钉钉";
                break;
            case 5:
                platformName = "微博";
                break;
            default:
                break;
        }
        return platformName;
    }

    /**
     * Page types 0 and 2 share the detail-page label, 1 gets the topic-page label, and any other
     * value gives the empty string.
     */
    public static String getPageTypeName(int pageType) {
        String pageTypeName = "";
        switch (pageType) {
            case 0:
                pageTypeName = "新闻详情页";
                break;
            case 1:
                pageTypeName = "专题页";
                break;
            case 2:
                pageTypeName = "新闻详情页";
                break;
            default:
                break;

        }
        return pageTypeName;
    }

    /**
     * Convenience overloads: no result listener, no action listener and no extra bottom items, so
     * only copy-link appears in the bottom grid.
     */
    public static ShareDialog showShareDialog(Activity activity, final UMengToolsInit.ShareBean shareBean, final NewsDetailBean mNewsBean) {
        return showShareDialog(activity, shareBean, mNewsBean, null);
    }

    public static ShareDialog showShareDialog(Activity activity, final UMengToolsInit.ShareBean shareBean, final NewsDetailBean mNewsBean, ShareCallback callback) {
        // Passes null for the listener and the action listener, so the inform, blacklist and
        // desktop icons, if present, do nothing beyond closing the dialog.
        return buildShareDialog(activity, shareBean, mNewsBean, null, callback, null);
    }

    /**
     * Every hook has an empty default, so a subclass overrides only the events it needs; onSuccess
     * receives the top-grid position.
     */
    public abstract static class ShareCallback {
        public void onStart2(PlatformType share_media) {

        }

        public void onSuccess(PlatformType share_media, int postion) {

        }

        public void onError2(PlatformType share_media, String error) {

        }

        public void onResult2(PlatformType share_media) {

        }

        public void onCancel(PlatformType share_media) {

        }
    }

    public interface ShareActionListener {
        /**
         * @param action 0：举报 1：不看此人推荐 2:创建桌面快捷方式
         */
        void onAction(int action);
    }

    /**
     * Copy-link and any unrecognised icon both return null, which getPlatformLabel turns into the
     * copy-link label.
     */
    public static PlatformType getPlatformTypeByIcon(int icon) {
        PlatformType share_to_type = null;
        if (icon == R.mipmap.app_share_icon_qzone) {
            share_to_type = PlatformType.QZONE;
        } else if (icon == R.mipmap.app_share_icon_weibo) {
            share_to_type = PlatformType.SINA;
        } else if (icon == R.mipmap.app_share_icon_link) {
            share_to_type = null;
        } else if (icon == R.mipmap.app_share_icon_moments) {
            share_to_type = PlatformType.WEIXIN_CIRCLE;
        } else if (icon == R.mipmap.app_share_icon_wechat) {
            share_to_type = PlatformType.WEIXIN;
        } else if (icon == R.mipmap.app_share_icon_qq) {
            share_to_type = PlatformType.QQ;
        } else if (icon == R.mipmap.app_share_icon_dingding) {
            share_to_type = PlatformType.DINGDING;
        }
        return share_to_type;
    }

    /**
     * ACTION_VIEW is set because a shortcut intent must carry an action; the explicit class opens
     * the local-number detail screen.
     */
    public static Intent createNewsLocalNumberIntent(Context context) {
        Intent shortIntent = new Intent();
        shortIntent.setAction(Intent.ACTION_VIEW);
        shortIntent.setClass(context, NewsLocalNumberDetailActivity.class);
        return shortIntent;
    }

    /**
     * On API 26 and above, the launcher is asked to pin a shortcut, with no result callback; below
     * that, the legacy install broadcast is sent.
     */
    public static void addDesktopShortcut(Context context, String shortTitle, Bitmap bitmap, Intent shortIntent) {
        if (Build.VERSION.SDK_INT >= 26) {
            //8.0以上
            final ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            // The shortcut id is the package name followed by the title, so a second request with
            // the same title reuses the same id.
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, context.getPackageName() + shortTitle)
                    .setIcon(Icon.createWithAdaptiveBitmap(bitmap))
                    .setShortLabel(shortTitle)
                    .setIntent(shortIntent)
                    .build();
            assert shortcutManager != null;
            shortcutManager.requestPinShortcut(shortcutInfo, null);
        } else {
            Intent addShortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
            // 是否允许重复创建
            addShortcutIntent.putExtra("duplicate", true);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortTitle);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortIntent);
            // 发出广播
            context.sendBroadcast(addShortcutIntent);
        }
    }

    /**
     * Tells the user an add-to-desktop attempt was made. The right button opens a help page whose
     * address comes from the app's base URL and two string resources.
     */
    public static void showAddShortcutDialog(Context context) {
        AddShortCutDialog xsbDialog = new AddShortCutDialog(context);
        xsbDialog.setContentLayout(R.layout.news_dialog_addshortcut_layout);
        xsbDialog.setDialogLeft("返回");
        xsbDialog.setDialogRight("了解详情");
        xsbDialog.setDialogSubTitle("若添加失败，请前往系统设置，为" + context.getString(R.string.app_name) + "打开\"创建桌面快捷方式\"的权限");
        xsbDialog.setDialogTitle("已尝试添加到桌面");
        xsbDialog.setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
            @Override
            public void onClick(XSBDialog xsbDialog, boolean isOk) {
                if (isOk) {//了解详情点击
                    String base_url= XSBCoreApplication.getInstance().getBaseUrl();
                    String url = "";
                    String net_url_path = context.getString(R.string.net_url_path);
                    String op_url = context.getString(R.string.news_add_shortCut_dialog_route);
                    // If the base URL contains the path resource, that segment is replaced by the
                    // route; otherwise the route is appended. For example, a base of A + P + B
                    // with path P becomes A + route + B.
                    if (base_url.contains(net_url_path)) {
                        url = base_url.replace(net_url_path, op_url);
                    } else {
                        url = base_url + op_url;
                    }
                    JumpUtils.activityJump(context, url);
                }
                // Both buttons close the dialog, and only the right one navigates first.
                xsbDialog.dismiss();
            }
        }).show(false);
    }
}
