/*
 * Fluent toast builder that keeps a message, an icon resource and a text resource for subclasses
 * to render. The toast's view is built through BaseInjectView.createView, so a subclass supplies
 * the layout with @LayoutId and fills its views. show2 picks the short or long builder from
 * toastType and shows the result.
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.framework.log.Logger;

public class CustomToast extends BaseInjectView {
    
    protected CharSequence message;
    protected int iconRes = 0;
    protected int textRes = 0;
    protected int unusedRes = 0;
    /**
     * This field hides BaseInjectView.context; the constructor sets this one, and createView sets
     * the inherited one.
     */
    protected Context context;
    private String tag = "ToastManager";
    protected int gravity = Gravity.CENTER;
    /**
     * show2 compares this with LENGTH_LONG to choose which builder to use.
     */
    private int toastType = Toast.LENGTH_SHORT;

    public CustomToast(Context context) {
        this.context = context;
    }
    
    public CustomToast setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }
    
    public CustomToast setMessage(CharSequence message) {
        this.message = message;
        return this;
    }
    
    @Override
    protected boolean shouldSetContentView() {
        return false;
    }

    public CustomToast setTextRes(int textRes) {
        this.textRes = textRes;
        return this;
    }

    public void show2() {
        try {
            if (toastType != Toast.LENGTH_LONG) {
                makeShortToast().show();
            } else {
                makeLongToast().show();
            }
        } catch (NullPointerException e) {
                Logger.error(tag, e.toString());
                e.printStackTrace();
        }
    }

    /**
     * Make a short toast whose view is built from the annotated layout.
     * 
     * @return The Toast object.
     */
    public Toast makeShortToast() {
        Toast result = new Toast(context);
        result.setGravity(gravity, 0, 0);
        result.setDuration(Toast.LENGTH_SHORT);
        // A fresh view is inflated for every toast built.
        result.setView(createView(context));
        
        return result;
    }

    public Toast makeLongToast() {
        Toast result = new Toast(context);
        result.setGravity(gravity, 0, 0);  
        result.setDuration(Toast.LENGTH_LONG);
        result.setView(createView(context));
        
        return result;
    }
}
