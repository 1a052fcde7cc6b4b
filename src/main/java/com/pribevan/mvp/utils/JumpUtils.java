/*
 * Turns a route into an Intent that opens one of this app's own activities and starts it.
 * queryIntent builds the Intent and checks it with the package manager; every activityJump
 * overload ends in the four-argument one. That method resolves a Context from its argument, adds
 * the extras and picks the start call that fits the caller. Every overload returns false when
 * nothing was started.
 */
package com.pribevan.mvp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.pribevan.view.R;

import java.util.List;

/**
 * Route jumps. A route is a path such as "/login/main" (usually a string resource) or a full URL.
 * queryIntent makes it an ACTION_VIEW Intent on {@code <net_url_scheme>://<net_url_host><path>}
 * (a full URL is taken as it is), limited to this app, and returns it only when an activity's
 * intent-filter in the manifest matches it, e.g.
 * {@code <data android:scheme="https" android:host="vapp.cloudmedia.example" android:path="/login/main"/>}
 * (the values of net_url_scheme/net_url_host in res/values/framework.xml).
 * activityJump starts it from an Activity, a support Fragment or any Context, with the bundle as
 * extras and, when a request code is given, for a result; a route nothing matches starts nothing.
 */
public class JumpUtils {
    private static final String TAG = "JumpUtils";

    /**
     * Returns null for an empty path and for a route that none of the app's activities handles, so
     * callers must check the result.
     */
    public static Intent queryIntent(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri uri = Uri.parse(path);
        // A route without a scheme gets the app's scheme and host. "user/center" gets a leading
        // slash and becomes "<scheme>://<host>/user/center"; "/user/center" gives the same URI.
        if (TextUtils.isEmpty(uri.getScheme())) {
            uri = Uri.parse(context.getString(R.string.net_url_scheme) + "://" + context.getString(R.string.net_url_host)
                    + (path.startsWith("/") ? path : "/" + path));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limiting the Intent to this package keeps other apps with a matching filter from being
        // offered or resolved.
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (activities == null || activities.isEmpty()) {
            Log.w(TAG, "no activity for " + uri);
            return null;
        }
        return intent;
    }

    public static boolean activityJump(Object context, String url) {
        return activityJump(context, url, null, -1);
    }

    public static boolean activityJump(Object context, int routeId, int requestCode) {
        return activityJump(context, getContext(context).getString(routeId), null, requestCode);
    }

    public static boolean activityJump(Object context, int routeId, Bundle bundle) {
        return activityJump(context, getContext(context).getString(routeId), bundle, -1);
    }

    public static boolean activityJump(Object context, int routeId, Bundle bundle, int requestCode) {
        return activityJump(context, getContext(context).getString(routeId), bundle, requestCode);
    }

    /**
     * @param context     an Activity, a support Fragment or a Context
     * @param requestCode -1 for none
     * @return whether an activity was started
     */
    public static boolean activityJump(Object context, String url, Bundle bundle, int requestCode) {
        Context ctx = getContext(context);
        // A support Fragment that is not attached has no context, so the jump fails with false
        // instead of starting anything.
        Intent intent = ctx == null ? null : queryIntent(ctx, url);
        if (intent == null) {
            return false;
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Fragments start the Intent themselves so that a result comes back to the fragment's
        // onActivityResult rather than to its activity's.
        if (context instanceof Fragment) {
            if (requestCode == -1) {
                ((Fragment) context).startActivity(intent);
            } else {
                ((Fragment) context).startActivityForResult(intent, requestCode);
            }
        } else if (context instanceof Activity && requestCode != -1) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a non-Activity Context, such as the Application, needs
            // FLAG_ACTIVITY_NEW_TASK. A requestCode passed with a plain Context is ignored here.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
        return true;
    }

    /**
     * Anything that is neither a support Fragment nor a Context makes the cast throw a
     * ClassCastException.
     */
    private static Context getContext(Object context) {
        if (context instanceof Fragment) {
            return ((Fragment) context).getContext();
        }
        return (Context) context;
    }
}
