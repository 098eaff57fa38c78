/*
 * Creates views from annotations: createView reads @LayoutId on the concrete class to inflate its
 * layout, then fills its @ViewId fields by reflection. The ViewFinder enum abstracts whether ids
 * are looked up in a View or an Activity. Subclasses answer shouldSetContentView to decide whether
 * the inflated view also becomes the Activity's content.
 */
package com.obdera.accmobile.course.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public abstract class BaseInjectView {
    private View contentView;
    protected Context context;

    /**
     * Each constant casts the source to its own type, so passing the wrong kind of object throws
     * ClassCastException.
     */
    public enum ViewFinder {
        VIEW {
            @Override
            public View findView(Object object, int id) {
                return ((View) object).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            public View findView(Object object, int id) {
                return ((Activity) object).findViewById(id);
            }
        };

        public abstract View findView(Object object, int id);
    }

    private void inflateContent(Context context) {
        // getDeclaredAnnotations returns only annotations placed directly on the runtime class, so
        // a @LayoutId on a superclass is not found.
        Annotation[] annotations = getClass().getDeclaredAnnotations();
        if((annotations != null) && (annotations.length>0)){
            for (Annotation annotation : annotations) {
                if (annotation.annotationType() == LayoutId.class) {
                    contentView = View.inflate(context,
                            ((LayoutId) annotation).value(), null);
                    return;
                }
            }
        }
    }

    public View createView(Context context) {
        this.context = context;
        inflateContent(context);
        if (contentView != null) {
            injectViews(contentView);
            if (shouldSetContentView()) {
                ((Activity) context).setContentView(contentView);
            }
        }
        return contentView;
    }

    protected abstract boolean shouldSetContentView();

    /**
     * 注入View
     *
     * @param rootView
     */
    public void injectViews(View rootView) {
        injectFields(this, rootView, BaseInjectView.ViewFinder.VIEW);
    }

    public void injectFields(Object target, Object source, BaseInjectView.ViewFinder viewFinder) {
        if (target == null) {
            return;
        }

        // getDeclaredFields covers only the runtime class, so @ViewId fields declared in a
        // superclass of it are not injected.
        Class<?> targetClass = target.getClass();
        Field[] fields = (targetClass == null ? null : targetClass.getDeclaredFields());
        if (!(fields != null && fields.length >0)) return;

        for (Field field : fields) {
            if (field.isAnnotationPresent(ViewId.class)) {
                ViewId viewId = field.getAnnotation(ViewId.class);
                try {
                    // setAccessible allows private and package-private fields to be written; a
                    // null result from findView is stored as is.
                    field.setAccessible(true);
                    field.set(target, viewFinder.findView(source, viewId.value()));
                } catch (IllegalArgumentException e) {
                    throw new RuntimeException("IllegalArgumentException, View for id=" + viewId.value(), e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("IllegalAccessException, View for id=" + viewId.value(), e);
                }
            }
        }

    }
}
