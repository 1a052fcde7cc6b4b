package com.view.inject;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;

public class ViewFinder {

    private View view;
    private Activity activity;
    private PreferenceGroup preferenceGroup;
    private PreferenceActivity preferenceActivity;

    public ViewFinder(View view) {
        this.view = view;
    }

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public ViewFinder(PreferenceGroup group) {
        preferenceGroup = group;
    }

    public ViewFinder(PreferenceActivity activity) {
        preferenceActivity = activity;
        this.activity = activity;

    }

    public View findView(int id) {
        if (activity == null)
            return view.findViewById(id);
        else
            return activity.findViewById(id);
    }

    public View findView(ViewKey viewKey) {
        return findView((Integer) viewKey.resourceId, viewKey.parentId);
    }

    public View findView(int id, int parentId) {
        View result = null;

            if (parentId > 0) {
                result = findView(parentId);
            }

        if (result != null) {
            result = result.findViewById(id);
        } else {
            result = findView(id);
        }
        return result;
    }

    public Preference findPreference(CharSequence key) {
        if (preferenceGroup == null)
            return preferenceActivity.findPreference(key);
        else
            return preferenceGroup.findPreference(key);
    }

    public Context getContext() {
        if (view != null) {
            return view.getContext();
        }
        if (activity != null) {
            return activity;
        }
        if (preferenceActivity != null) {
            return preferenceActivity;
        }
        return null;
    }
}
