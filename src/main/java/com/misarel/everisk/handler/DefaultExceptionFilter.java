package com.misarel.everisk.handler;

import com.misarel.andJni.JniLib1512723589;

import java.net.URLConnection;

public class DefaultExceptionFilter implements ExceptionFilter {
    public static final String ACTION_TAG = "EveriskLog-Loader-UncaughtExceptionAction";

    @Override
    public boolean shouldHandle(Throwable e ) {
        return JniLib1512723589.cZ(new Object[]{
            this, 
            e, 
            new Integer(42)});
    }

    @Override
    public boolean shouldHandle(Throwable e, URLConnection urlConnection) {
        return JniLib1512723589.cZ(new Object[]{
            this, 
            e, 
            urlConnection, 
            new Integer(43)});
    }
}
