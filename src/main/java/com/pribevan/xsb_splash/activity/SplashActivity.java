/*
 * Shows the splash layout, then after SPLASH_MILLIS opens MainActivity and finishes itself.
 */
package com.pribevan.xsb_splash.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_main.MainActivity;
import com.pribevan.xsb_main.R;

/**
 * 启动页:应用在它创建时按配置建tab栏,显示片刻后进入主页
 */
public class SplashActivity extends Activity {
    public static final long SPLASH_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity_splash);
        XSBCoreApplication.getInstance().doSomething(1000);
        // Created in onCreate, the Handler is bound to the main looper, so the runnable runs on
        // the UI thread 1500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so pressing back from
                // MainActivity does not return here.
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
