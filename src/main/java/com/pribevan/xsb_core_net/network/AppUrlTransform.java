/*
 * Single-method hook that maps a request's full URL to the URL actually used;
 * XSBCoreApplication.transformUrl applies it.
 */
package com.pribevan.xsb_core_net.network;

/**
 * Rewrites the full URL of each service call before it is sent (XSBCoreApplication.getAppUrlTransform).
 */
public interface AppUrlTransform {
    String transform(String url);
}
