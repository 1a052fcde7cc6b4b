package com.misarel.everisk.handler;

import java.net.URLConnection;

public interface ExceptionFilter {
    public boolean shouldHandle(Throwable e);

    public boolean shouldHandle(Throwable e, URLConnection urlConnection);
}
