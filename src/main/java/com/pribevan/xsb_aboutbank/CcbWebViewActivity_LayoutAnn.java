/*
 * Sets up the layout for CcbWebViewActivity and wires an optional title bar by reflection. The
 * one- and two-argument constructors set the activity's content, preferring the view returned by
 * createSwipeBackView and falling back to the raw layout id. The three-argument constructor only
 * builds that wrapped view and keeps it for getView. initTitleView hands a matching title view to
 * the activity and configures it through methods looked up by name.
 */
package com.pribevan.xsb_aboutbank;

import android.view.View;
import android.view.ViewGroup;

/**
 *  布局代码注解处理类
 */
public class CcbWebViewActivity_LayoutAnn {

    /**
     * Set only by the three-argument constructor; after the other constructors it stays null, so
     * getView returns null.
     */
    public View view;

    /**
     * Equivalent to a title id of 0, so no title bar is looked up.
     */
    public CcbWebViewActivity_LayoutAnn(final  CcbWebViewActivity target) {
        this(target,0);
    }


    public CcbWebViewActivity_LayoutAnn(final  CcbWebViewActivity target,int titleId) {
        int layoutId = layoutId = R.layout.aboutbank_activity_ccb_webview;
        //如果为值0，则将layoutid()方法的返回值作为布局
        if (layoutId == 0) {
            layoutId = target.layoutId();
        }

        //创建头部包裹view
        View view = target.createSwipeBackView(layoutId);
        // createSwipeBackView may return null, and in that case the plain layout id is set as
        // content directly.
        if (view != null) {
            target.setContentView(view);
        } else {
            target.setContentView(layoutId);
        }
        // The title is searched only after setContentView, because findViewById on the activity
        // sees the content only once it has been set.
        View titleView = titleId == 0 ? null : target.findViewById(titleId);
        initTitleView(target, titleView,null,0,0,null,null);
    }

    /**
     * Builds the wrapped view without setting it as content; the title is searched inside that
     * view, and the caller places getView() itself.
     */
    public CcbWebViewActivity_LayoutAnn(final  CcbWebViewActivity target,int titleId,ViewGroup rootView) {
        view = target.createSwipeBackView(R.layout.aboutbank_activity_ccb_webview);
        View titleView = titleId == 0 ? null : view.findViewById(titleId);

        initTitleView(target, titleView,null,0,0,null,null);
    }



    /**
     * 设置头部View
     */
    private void initTitleView(final  CcbWebViewActivity target, View view, String title,int titleResId,int leftImage,int[] rightImages,int[] rightTexts){
        // Does nothing unless a view was found and its class name ends in "TitleView".
        if (view == null
                )
            return;

        String titleClassName = view.getClass().getName();
        if (!titleClassName.endsWith("TitleView"))
            return;

        // The activity receives the view even if a later reflective call fails, because this call
        // runs before the try.
        target.setTitleView(view);
        try {
            // Callers here always pass 0, so setTitle(String) runs with a null title.
            // getDeclaredMethod finds only methods declared on the view's own class, not inherited
            // ones.
            if (titleResId != 0) {
                view.getClass().getDeclaredMethod("setTitle", int.class).invoke(view, titleResId);
            } else
                view.getClass().getDeclaredMethod("setTitle", String.class).invoke(view, title);

            // A negative leftImage is passed on as 0, while zero leaves the left image untouched.
            if (leftImage != 0) {
                if (leftImage > 0)
                    view.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(view, leftImage);
                else
                    view.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(view, 0);
            }

            // Arrays of length 1 or 2 set one or two right images; any other length is ignored.
            if (rightImages != null) {
                if (rightImages.length == 1)
                    view.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(view, rightImages[0]);
                else if (rightImages.length == 2){
                    view.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(view, rightImages[0]);
                    view.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(view, rightImages[1]);
                }
            }

            // Entries are string resource ids resolved through getString, with 0 passed on as
            // null; for {id, 0}, the first text gets the string and the second gets null.
            if (rightTexts != null) {
                if (rightTexts.length == 1)
                    view.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(view,
                            rightTexts[0] == 0 ? null : target.getString(rightTexts[0]));
                else if (rightTexts.length == 2){
                    view.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(view,
                            rightTexts[0] == 0 ? null : target.getString(rightTexts[0]));
                    view.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(view,
                            rightTexts[1] == 0 ? null : target.getString(rightTexts[1]));
                }
            }
        } catch (Exception e) {
            // A missing method or a failed invocation is only printed, and settings applied before
            // the failure remain.
            e.printStackTrace();
        }
    }


    public View getView(){
        return view;
    }
}
