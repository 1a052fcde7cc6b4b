/*
 * Tests EventBinder and ResourceLoader. Each local annotation carries an EventHook giving the
 * listener type, its setter name and the callback method name. bind() finds the Handler method by
 * name and passes it to EventBinder.bind with a ViewKey whose resourceId is 7, so the ViewFinder
 * must reach a view with id 7. The handlers append to a log string, which the tests compare.
 */
package com.view.inject;

import static java.lang.annotation.RetentionPolicy.RUNTIME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.OnHierarchyChangeListener;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.view.inject.core.annotation.event.EventHook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class EventBinderTest {
    @Retention(RUNTIME)
    @EventHook(listenerType = View.OnClickListener.class, listenerSetter = "setOnClickListener", methodName = "onClick")
    @interface Click {
    }

    @Retention(RUNTIME)
    @EventHook(listenerType = OnHierarchyChangeListener.class, listenerSetter = "setOnHierarchyChangeListener", methodName = "onChildViewAdded")
    @interface Added {
    }

    @Retention(RUNTIME)
    @EventHook(listenerType = OnHierarchyChangeListener.class, listenerSetter = "setOnHierarchyChangeListener", methodName = "onChildViewRemoved")
    @interface Removed {
    }

    @Retention(RUNTIME)
    @EventHook(listenerType = View.OnLongClickListener.class, listenerSetter = "setOnLongClickListener", methodName = "onLongClick")
    @interface LongClick {
    }

    /**
     * Names a setter View does not have, which drives the binder's error path.
     */
    @Retention(RUNTIME)
    @EventHook(listenerType = View.OnClickListener.class, listenerSetter = "setNothing", methodName = "onClick")
    @interface Broken {
    }

    public static class Handler {
        /**
         * Each callback appends to this string, so call order and count can be asserted.
         */
        String log = "";

        @Click
        @Broken
        public void clicked(View v) {
            log += "click " + v.getId();
        }

        @LongClick
        public boolean longClicked(View v) {
            log += "long ";
            return true;
        }

        @Added
        public void added(View parent, View child) {
            log += "added ";
        }

        @Removed
        public void removed(View parent, View child) {
            log += "removed ";
        }
    }

    /**
     * JUnit makes a new instance per test, so every test gets a fresh activity and views.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final FrameLayout parent = new FrameLayout(activity);
    private final View child = new View(activity);

    private void bind(ViewFinder finder, Handler handler, String name, Class<? extends Annotation> ann) {
        ViewKey key = new ViewKey();
        key.resourceId = 7;
        // getMethods lists the public methods, and each one with a matching name is bound with its
        // annotation of the given type.
        for (Method m : Handler.class.getMethods())
            if (m.getName().equals(name))
                EventBinder.bind(finder, key, m.getAnnotation(ann), handler, m);
    }

    private void addAndRemoveChild() {
        // Adding and then removing the child fires both hierarchy callbacks in that order.
        parent.addView(child);
        parent.removeView(child);
    }

    @Test
    public void clickCallsTheBoundHandlerMethod() {
        child.setId(7);
        activity.setContentView(child);
        Handler handler = new Handler();
        bind(new ViewFinder(activity), handler, "clicked", Click.class);
        child.performClick();
        assertEquals("click 7", handler.log);
    }

    @Test
    public void longClickRunsTheHandlerAndTheListenersDefaultMethod() {
        child.setId(7);
        activity.setContentView(child);
        Handler handler = new Handler();
        bind(new ViewFinder(activity), handler, "longClicked", LongClick.class);
        // performLongClick returns what the listener returned, here the handler's true.
        assertTrue(child.performLongClick());
        assertEquals("long ", handler.log);

        // the proxy answers equals and hashCode, and false once its handler is gone
        View.OnLongClickListener listener = shadowOf(child).getOnLongClickListener();
        assertTrue(listener.equals(listener));
        // The proxy answers hashCode with the identity hash.
        assertEquals(System.identityHashCode(listener), listener.hashCode());
        ((EventBinder.ListenerHandler) Proxy.getInvocationHandler(listener)).setTarget(null);
        // With the target cleared, the proxy returns false, so the long click counts as not
        // handled.
        assertFalse(child.performLongClick());
    }

    @Test
    public void sameHandlerAddsToProxyOtherHandlerGetsNewOneErrorsAreLogged() {
        parent.setId(7);
        ViewFinder finder = new ViewFinder(parent);
        Handler first = new Handler(), second = new Handler();
        // The same handler bound twice for one listener type shares one proxy, so first receives
        // both added and removed.
        bind(finder, first, "added", Added.class);
        bind(finder, first, "removed", Removed.class);
        addAndRemoveChild();
        // A different handler gets a new proxy that replaces first's on the parent. The second
        // round reaches only second's added, since second has no removed binding.
        bind(finder, second, "added", Added.class);
        addAndRemoveChild();
        assertEquals("added removed ", first.log);
        assertEquals("added ", second.log);

        bind(finder, first, "clicked", Broken.class);
        // The missing setter is not thrown to the caller. The NoSuchMethodException shows up as
        // the first log entry under the ViewInject tag.
        assertTrue(ShadowLog.getLogsForTag("ViewInject").get(0).throwable instanceof NoSuchMethodException);
    }

    @Test
    public void loadReturnsEachResourceKind() {
        // Each case is a resource type, a framework resource id and the class the loaded value
        // must be. phoneTypes serves both array kinds.
        Object[][] cases = {
                {ResourceType.String, android.R.string.ok, String.class},
                {ResourceType.Boolean, android.R.bool.config_enableDefaultNotes, Boolean.class},
                {ResourceType.Integer, android.R.integer.config_shortAnimTime, Integer.class},
                {ResourceType.StringArray, android.R.array.phoneTypes, String[].class},
                {ResourceType.IntArray, android.R.array.phoneTypes, int[].class},
                {ResourceType.Dimension, android.R.dimen.app_icon_size, Float.class},
                {ResourceType.DimensionPixelSize, android.R.dimen.app_icon_size, Integer.class},
                {ResourceType.Drawable, android.R.drawable.btn_default, Drawable.class},
                {ResourceType.ColorStateList, android.R.color.primary_text_dark, ColorStateList.class},
                {ResourceType.Animation, android.R.anim.fade_in, Animation.class},
                {ResourceType.Xml, android.R.layout.simple_list_item_1, XmlResourceParser.class},
        };
        for (Object[] c : cases)
            assertTrue(c[0] + "", ((Class<?>) c[2]).isInstance(ResourceLoader.load((ResourceType) c[0], activity, (Integer) c[1])));
        // A null context, or the resource id 0, yields null instead of a value.
        assertNull(ResourceLoader.load(ResourceType.String, null, android.R.string.ok));
        assertNull(ResourceLoader.load(ResourceType.String, activity, 0));
    }
}
