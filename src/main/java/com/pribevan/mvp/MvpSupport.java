/*
 * Reflection shared by the two base classes: finding and building a generated layout companion by
 * naming convention, and building a presenter from a generic type argument. Both throw unchecked
 * exceptions on setup errors, so a misconfigured screen fails in onCreate or onCreateView.
 */
package com.pribevan.mvp;

import android.view.ViewGroup;

import com.pribevan.mvp.presenter.IBasePresenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The reflection BaseActivity and BaseFragment share: the _LayoutAnn companion and the presenter.
 */
final class MvpSupport {
    private MvpSupport() {
    }

    /**
     * Runs {@code <Class>_LayoutAnn(target, titleId)} for an activity or
     * {@code <Class>_LayoutAnn(target, titleId, container)} for a fragment; returns that
     * companion, or null when the class has none.
     */
    static Object layoutAnn(Object target, int titleId, ViewGroup container, boolean fragment) {
        Class<?> ann;
        try {
            // The runtime class name is used, so a subclass needs its own companion and never
            // finds its parent's.
            ann = Class.forName(target.getClass().getName() + "_LayoutAnn", true, target.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            if (fragment) {
                // getConstructor needs a public constructor whose first parameter type is exactly
                // the runtime class.
                return ann.getConstructor(target.getClass(), int.class, ViewGroup.class).newInstance(target, titleId, container);
            }
            return ann.getConstructor(target.getClass(), int.class).newInstance(target, titleId);
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the companion itself are rethrown, unchecked ones as they are
            // and others wrapped in RuntimeException.
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(ann.getName(), e);
        }
    }

    /**
     * A new presenter of the first type argument that is an IBasePresenter class, looked up from
     * type's superclass up to base; IBasePresenter itself when there is none. Its v is view.
     */
    @SuppressWarnings("unchecked")
    static IBasePresenter createPresenter(Class<?> type, Class<?> base, Object view) {
        Class<?> presenterClass = IBasePresenter.class;
        search:
        for (Class<?> c = type; c != null && c != base; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) superType).getActualTypeArguments()) {
                    // A type variable such as Q in BaseActivity<Q> is not a Class, so it is
                    // skipped and the search goes on.
                    Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                    if (raw instanceof Class && IBasePresenter.class.isAssignableFrom((Class<?>) raw)) {
                        presenterClass = (Class<?>) raw;
                        break search;
                    }
                }
            }
        }
        try {
            Constructor<?> constructor = presenterClass.getDeclaredConstructor();
            // setAccessible allows a private no-arg constructor; a class without one fails with
            // IllegalStateException.
            constructor.setAccessible(true);
            IBasePresenter presenter = (IBasePresenter) constructor.newInstance();
            // v is set after construction, so the presenter's constructor cannot see the view.
            presenter.v = view;
            return presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + presenterClass.getName(), e);
        }
    }
}
