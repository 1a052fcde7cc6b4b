/*
 * Formatting and navigation helpers for the news lists. Counts become short ten-thousand (万) or
 * hundred-million (亿) labels, and timestamps become relative or calendar labels through shared
 * static formatters. The preview-video overloads all narrow to one method that builds the intent,
 * adds extras and starts it with a shared-element transition. getNewsJump bundles a news item and
 * picks its target URL, and for list type 108 it uses getVrPath to point the link at the
 * vertical-video path.
 */
package com.pribevan.xsb_news_common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.VideoUrlChecker;
import com.pribevan.xsb_news_common.bean.NewsBean;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class NewsCommonUtils {
    public static final String vrKey = "vr";
    //Simple init Once Never changer
    public final static SimpleDateFormat simpleDateFormat_HHmm = new SimpleDateFormat("H:mm", Locale.CHINA);
    public final static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日 H:mm", Locale.CHINA);
    public final static SimpleDateFormat simpleDateFormat_ymd = new SimpleDateFormat("y年M月d日", Locale.CHINA);
    public final static SimpleDateFormat simpleDateFormat_ymdHHmmSS = new SimpleDateFormat("y-M-d H:mm:ss", Locale.CHINA);
    public final static SimpleDateFormat simpleDateFormat_HHmmSS = new SimpleDateFormat("H:mm:ss", Locale.CHINA);
    public static final String TO_PreviewVideoActivityNewsBeanKey = "toPreviewVideoActivityNewsBeanKey";
    public static final String COMMUNITY_VIDEO_URI_KEY = "COMMUNITY_VIDEO_URI_KEY";
    public static final String COMMUNITY_VIDEO_COVER_URI_KEY = "COMMUNITY_VIDEO_COVER_URI_KEY";
    public static final String COMMUNITY_VIDEO_URI_SHOW_RIGHT_KEY = "COMMUNITY_VIDEO_URI_SHOW_RIGHT_KEY";
    public static final String COMMUNITY_VIDEO_URI_SHOW_LEFT_KEY = "COMMUNITY_VIDEO_URI_SHOW_LEFT_KEY";

    public static <V> WeakReference<V> getWeakReference(V iv) {
        return new WeakReference<V>(iv);
    }

    public static <T extends View> T setVisibility(T view, int targetVisibility) {
        if (view == null) return null;
        // On the main thread the change is applied at once; from any other thread it is posted to
        // the view, so the view is returned before its visibility has changed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The comparison skips a redundant setVisibility call when the view already has the
            // target state.
            if (view.getVisibility() != targetVisibility) {
                view.setVisibility(targetVisibility);
            }
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (view.getVisibility() != targetVisibility) {
                        view.setVisibility(targetVisibility);
                    }
                }
            });
        }
        return view;
    }

    public static boolean isListEmpty(Collection news) {
        return news == null || news.size() == 0;
    }

    public static String parserLongNumGenera(long counts) {
        // Only counts of 10000 or more get the "+" suffix, e.g. 23456 gives "2.3万+" while 9999
        // stays "9999".
        if (counts < 10000) {
            return String.valueOf(counts);
        }
        String num = parserLongNum(counts);
        return num + "+";
    }

    public static String parserLongNum(long counts) {
        // Rounding works by ranges. Exact multiples in 10000..100000 print whole (100000 gives
        // "10万"), others keep one truncated decimal (12345 gives "1.2万"). Up to 1e8 the result is
        // whole ten-thousands by integer division (123456 gives "12万"). Up to 1e9 the same
        // one-decimal rule applies with 亿 (150000000 gives "1.5亿"), and above that whole 亿.
        if (counts < 10000) {//不计算
            return String.valueOf(counts);
        } else if (counts <= 100000) {
            if (counts % 10000 == 0) {
                long number = counts / 10000;
                return String.format(Locale.CHINA, "%d万", number);
            }
            return String.format(Locale.CHINA, "%s万", getNum(counts, 10000));
        } else if (counts < 100000000) {
            long number = counts / 10000;
            return String.format(Locale.CHINA, "%d万", number);
        } else if (counts <= 1000000000) {
            if (counts % 100000000 == 0) {
                long number = counts / 100000000;
                return String.format(Locale.CHINA, "%d亿", number);
            }
            return String.format(Locale.CHINA, "%s亿", getNum(counts, 100000000));
        } else {
            long number = counts / 100000000;
            return String.format(Locale.CHINA, "%d亿", number);
        }
    }

    public static String getNum(final float counts, float compareCountUnit) {
        // The decimal is truncated rather than rounded: 1.2345 is cut after the first digit past
        // the point, giving "1.2".
        String num = String.valueOf(counts / compareCountUnit);
        if (num.contains(".")) {
            return num.substring(0, num.indexOf(".") + 2);
        } else {
            return num;
        }
    }

    /**
     * 显示时间
     * 今天12:23
     * 昨天22:11
     * 6月26日 17:39
     * 2017年12月31日
     */
    public static String displayTimeByMS(long time) {
        // A zero timestamp means no time, and the result is null.
        if (time == 0) return null;
        // A time in the future gives a negative difference and falls into the first branch.
        long between = new Date().getTime() - time;
        Calendar calendar = Calendar.getInstance();
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);
        int nowYear = calendar.get(Calendar.YEAR);
        // Yesterday comes from a separate Calendar so that the year boundary is handled, e.g. on 1
        // January it holds 31 December of the previous year.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        calendar.setTimeInMillis(time);
        int oldYear = calendar.get(Calendar.YEAR);
        int oldDay = calendar.get(Calendar.DAY_OF_YEAR);
        // The branches are checked in order: within 60 s, within an hour, same calendar day,
        // previous calendar day, then month and day for the current year or year, month and day
        // for older times.
        if (between <= 1000 * 60) {
            return "刚刚";
        } else if (between <= 1000 * 60 * 60) {
            // Integer division floors the value before rounding, so 150000 ms gives "2分钟前".
            return String.format(Locale.CHINA, "%d分钟前", Math.round(between / (1000 * 60)));
        } else if (nowDay == oldDay && nowYear == oldYear) {
            return String.format("今天 %s", simpleDateFormat_HHmm.format(time));
        } else if (yesterday.get(Calendar.DAY_OF_YEAR) == oldDay && yesterday.get(Calendar.YEAR) == oldYear) {
            return String.format("昨天 %s", simpleDateFormat_HHmm.format(time));
        } else {
            // Times from earlier years drop the clock time and show only the date.
            SimpleDateFormat format = nowYear == oldYear ? simpleDateFormat : simpleDateFormat_ymd;
            return format.format(time);
        }
    }

    public static String displayTimeByMS_YMD(long time) {
        return simpleDateFormat_ymd.format(time);
    }

    public static String millisToStringShort(long millis) {
        if (millis <= 0) {
            return "00:00:00";
        } else {
            // Hours are not wrapped at 24 and each part is zero-padded to two digits, e.g. 3723000
            // ms gives "01:02:03"; zero or negative input gives "00:00:00".
            long hour = millis / (1000 * 60 * 60);
            long hourMod = millis % (1000 * 60 * 60);

            long minute = hourMod / (1000 * 60);
            long minuteMod = hourMod % (1000 * 60);

            long second = minuteMod / 1000;
            return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
        }
    }

    public static String displayTimeByMS_YMDHHMMSS(long time) {
        return simpleDateFormat_ymdHHmmSS.format(time);
    }

    public static String getStringForTime(long totalSeconds) {
        // Minutes are not rolled into hours: 5 gives "00:05", 75 gives "01:15" and 3600 gives
        // "60:00".
        if (totalSeconds < 60) {
            return "00:" + (totalSeconds < 10 ? "0" + totalSeconds : totalSeconds);
        } else {
            int minute = (int) (totalSeconds / 60);
            return String.format(Locale.getDefault(), "%02d:%02d", minute, (int) (totalSeconds - (minute * 60)));
        }
    }

    public static boolean isDiFangHao(NewsBean item) {
        // item must be non-null; only a non-empty category_code starting with "difanghao" matches.
        return !TextUtils.isEmpty(item.category_code) && item.category_code.startsWith("difanghao");
    }

    /**
     * 从视频url获取大小
     */
    public static long getVideoSizeBytes(String url) {
        // The size is read from the "fsize" query parameter. A missing URL, a missing parameter
        // and an unparseable value all give 0.
        if (TextUtils.isEmpty(url)) {
            return 0L;
        }
        String sizeStr = Uri.parse(url).getQueryParameter("fsize");
        if (TextUtils.isEmpty(sizeStr)) {
            return 0L;
        }
        try {
            return Long.parseLong(sizeStr);
        } catch (Exception e) {
            return 0l;
        }
    }

    public static void toPreviewVideoActivity(Object context, String path, View contentView, NewsBean newsBean) {
        toPreviewVideoActivity(context, path, contentView, newsBean, null);
    }

    public static void toPreviewVideoActivity(Object context, String path, View contentView, String localVideoPath) {
        toPreviewVideoActivity(context, path, contentView, null, localVideoPath);
    }

    public static void toPreviewVideoActivity(Object context, String path, View contentView, String localVideoPath,int requestCode) {
        // This overload passes -1 for right, the value stored under
        // COMMUNITY_VIDEO_URI_SHOW_RIGHT_KEY.
        toPreviewVideoActivity(context, path, contentView, null, localVideoPath,-1,requestCode);
    }

    public static void toPreviewVideoActivity(Object context, String path, View contentView, NewsBean newsBean, String localVideoPath, int right, int requestCode) {
        // The target is resolved from the route path; when no intent matches, nothing is started.
        // The view's context is cast to Activity for the transition, so contentView must belong to
        // an Activity.
        Intent intent = JumpUtils.queryIntent(contentView.getContext(), path);
        if (intent != null) {
            // The transition shares contentView under the share_photo string as its transition
            // name.
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(((Activity) contentView.getContext()), contentView, contentView.getResources().getString(R.string.share_photo));
            if (newsBean != null)
                intent.putExtra(TO_PreviewVideoActivityNewsBeanKey, newsBean);
            if (!TextUtils.isEmpty(localVideoPath))
                intent.putExtra(COMMUNITY_VIDEO_URI_KEY, localVideoPath);
            intent.putExtra(COMMUNITY_VIDEO_URI_SHOW_RIGHT_KEY, right);
            // A requestCode of -1 means no result is expected, so plain startActivity is used. A
            // context that is neither a support Fragment nor an Activity starts nothing.
            if (requestCode==-1) {
                if (context instanceof Fragment) {
                    ((Fragment) context).startActivity(intent, optionsCompat.toBundle());
                } else if (context instanceof Activity) {
                    // Below API 16 the call is made without the transition options bundle.
                    if (Build.VERSION.SDK_INT >= 16) {
                        ((Activity) context).startActivity(intent, optionsCompat.toBundle());
                    } else {
                        ((Activity) context).startActivity(intent);
                    }
                }
            }else {
                if (context instanceof Fragment) {
                    ((Fragment) context).startActivityForResult(intent, requestCode, optionsCompat.toBundle());
                } else if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        ((Activity) context).startActivityForResult(intent, requestCode, optionsCompat.toBundle());
                    } else {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }
                }
            }
        }
    }
    public static void toPreviewVideoActivity(Object context, String path, View contentView, NewsBean newsBean, String localVideoPath) {
        // Both -1 values mean a plain start with no request code.
        toPreviewVideoActivity(context, path, contentView, newsBean, localVideoPath, -1,-1);
    }

    /**
     * 检查登录
     */
    public static boolean checkLogin(Context context, int requestCode) {
        // When not logged in, the login screen is opened with requestCode; callers should go on
        // only when this returns true.
        boolean isLogin = XSBCoreApplication.getInstance().isLogin();
        if (!isLogin)//未登录
            JumpUtils.activityJump(context, R.string.loginregister_login_path, requestCode);
        return isLogin;
    }

    public static Pair<Bundle, String> getNewsJump(NewsBean newsBean) {
        // The original URL is the default target and is replaced only in the list-type 108 case
        // below.
        String url = newsBean.url;
        Bundle bundle = new Bundle();
        // The bean goes into the bundle before the vr flag is set below, so the bundle refers to a
        // bean whose vr field is updated after it was added.
        bundle.putParcelable("news_bean", newsBean);
        if (!TextUtils.isEmpty(newsBean.url)) {
            //vr 固定竖屏
            Uri mUri = Uri.parse(newsBean.url);
            if (newsBean.list_type == 108) {
                // The vr query parameter on the news URL sets the bean's vr flag, and a missing
                // parameter counts as false.
                newsBean.vr = mUri.getBooleanQueryParameter(vrKey, false);
                // The URL is redirected to the vertical-video path when the item is VR or its
                // video_url fails the checker.
                if (!VideoUrlChecker.getInstance().isValidVideoUrl(newsBean.video_url) || newsBean.vr) {
                    url = getVrPath(mUri, newsBean);
                }
            }
        }
        return new Pair<>(bundle, url);
    }

    public static String getVrPath(Uri mUri, NewsBean newsBean) {
        // The target path comes from a string resource and replaces the URI's path text.
        String newsType_VrPath = XSBCoreApplication.getInstance().getString(R.string.news_type_NEWSVideoVertical_Path);
        String path = mUri.getPath();
        if (!TextUtils.isEmpty(path)) {
            return newsBean.url.replace(path, newsType_VrPath);
        } else {
            return "";
        }
    }
}
