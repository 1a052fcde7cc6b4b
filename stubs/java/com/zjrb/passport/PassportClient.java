package com.zjrb.passport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.zjrb.passport.bean.AuthInfo;
import com.zjrb.passport.bean.CheckResult;
import com.zjrb.passport.bean.ThirdUserInfo;
import com.zjrb.passport.listener.AuthCallback;
import com.zjrb.passport.listener.CaptchaImageCallback;
import com.zjrb.passport.listener.CheckPhoneCallback;
import com.zjrb.passport.listener.CheckThirdCallback;
import com.zjrb.passport.listener.SimpleCallback;
import com.zjrb.passport.listener.ThirdUserInfoCallback;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the sign-in service's client SDK (the real one is not available). Each call is
 * answered later on the main thread from PassportServer's in-memory accounts and codes, with the
 * service's error codes (200001 send failed, 200002 wrong code, 200003 wrong image captcha,
 * 200004 image captcha needed, 100001 token invalid, 100006 bound elsewhere, 100010 not bound,
 * 100012 accounts to merge).
 */
public final class PassportClient {
    private static final Handler main = new Handler(Looper.getMainLooper());

    private interface Work<T> {
        T run() throws PassportServer.Failure;
    }

    private interface Done<T> {
        void on(T value);
    }

    private interface Fail {
        void on(int errorCode, String errorMessage);
    }

    private PassportClient() {
    }

    private static <T> void answer(final Work<T> work, final Done<T> done, final Fail fail) {
        main.post(new Runnable() {
            @Override
            public void run() {
                T value;
                try {
                    value = work.run();
                } catch (PassportServer.Failure f) {
                    fail.on(f.code, f.getMessage());
                    return;
                }
                done.on(value);
            }
        });
    }

    public static void sendSmsCaptcha(final String phone, final String captcha, final SimpleCallback callback) {
        answer(() -> {
            PassportServer.sendSms(phone, captcha);
            return null;
        }, v -> callback.onSuccess(), callback::onFailure);
    }

    /** Draws a new image captcha as PNG bytes. */
    public static void getCaptchaImage(final CaptchaImageCallback callback) {
        answer(() -> {
            Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLUE);
            paint.setTextSize(48);
            canvas.drawText(PassportServer.newCaptcha(), 30, 58, paint);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            return png.toByteArray();
        }, callback::onSuccess, callback::onFailure);
    }

    public static void loginWithSms(final String phone, final String smsCode, final AuthCallback callback) {
        answer(() -> new AuthInfo(PassportServer.loginWithSms(phone, smsCode)), callback::onSuccess, callback::onFailure);
    }

    public static void checkPhoneRegistered(final String phone, final CheckPhoneCallback callback) {
        answer(() -> new CheckResult(PassportServer.isPhoneKnown(phone)), callback::onSuccess, callback::onFailure);
    }

    /** type is the platform's number as a string ("1" WeChat, "2" QQ, "3" Sina, "5" DingTalk). */
    public static void checkThirdBound(final String type, final String uid, final String accessToken,
                                       final CheckThirdCallback callback) {
        answer(() -> new CheckResult(PassportServer.isThirdKnown(Integer.parseInt(type), uid)),
                callback::onSuccess, callback::onFailure);
    }

    public static void loginThirdParty(final String uid, final int type, final String accessToken, final AuthCallback callback) {
        answer(() -> new AuthInfo(PassportServer.loginThird(uid, type)), callback::onSuccess, callback::onFailure);
    }

    public static void getThirdUserInfo(final String accessToken, final ThirdUserInfoCallback callback) {
        answer(() -> new ThirdUserInfo(PassportServer.platformUid(accessToken)), callback::onSuccess, callback::onFailure);
    }

    public static void bindPhone(final String phone, final String smsCode, final String accessToken, final SimpleCallback callback) {
        answer(() -> {
            PassportServer.bindPhone(phone, smsCode, accessToken);
            return null;
        }, v -> callback.onSuccess(), callback::onFailure);
    }

    public static void bindThirdPartyWithPhone(final String phone, final String smsCode, final String uid, final int type,
                                               final String accessToken, final AuthCallback callback) {
        answer(() -> new AuthInfo(PassportServer.bindThird(phone, smsCode, uid, type)),
                callback::onSuccess, callback::onFailure);
    }
}
