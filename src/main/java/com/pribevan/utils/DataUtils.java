/*
 * Helpers for paged list data and load errors. size treats null as empty and isEmpty and hasMore
 * build on it. showLoadingError picks the error text shown on a LoadingView from a result code.
 */
package com.pribevan.utils;

import com.pribevan.view.LoadingView;
import com.pribevan.view.R;

import java.util.Collection;

public class DataUtils {

    public static int size(Collection data) {
        return data == null ? 0 : data.size();
    }

    public static boolean isEmpty(Collection data) {
        return size(data) == 0;
    }

    /**
     * A page that brought rows may have more behind it; an empty page is the end.
     */
    public static boolean hasMore(Collection data) {
        // A null page counts as empty too, so it also ends the paging.
        return !isEmpty(data);
    }

    /**
     * Shows the error view: the network text when the server can't be reached (-1) or the device
     * is offline (404), the load-error text for any other code.
     */
    public static void showLoadingError(LoadingView loadingView, int code) {
        if (loadingView != null) {
            // Any code other than -1 or 404, for example 500, passes null, which makes
            // LoadingView.showError fall back to its own load-error string.
            loadingView.showError(code == -1 || code == 404 ? loadingView.getContext().getString(R.string.framework_net_error) : null);
        }
    }
}
