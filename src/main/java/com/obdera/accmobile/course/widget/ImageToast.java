/*
 * A CustomToast whose @LayoutId layout holds an image and a message view; createView fills them
 * from the resources and message set on the builder.
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;

@LayoutId(value = R.layout.toast)
public class ImageToast extends CustomToast {
	@ViewId(value = R.id.image)
	ImageView imageView;
	@ViewId(value = R.id.message)
	TextView messageView;
	/**
     * ImageToast Constructor
     * 
     * @param context
     */
    public ImageToast(Context context) {
        super(context);
    }
    
    @Override
    public View createView(Context context) {
        // The super call inflates the toast layout and injects imageView and messageView, which
        // are null if the layout lacks those ids.
        View view = super.createView(context);
        // An iconRes of 0 leaves the image as the layout declares it.
        if (iconRes!=0) {
            imageView.setImageResource(iconRes);
        }
        
        // A non-zero textRes takes precedence over the message set with setMessage.
        if (textRes!=0){
        	messageView.setText(context.getResources().getString(textRes));
        }else{
        	messageView.setText(message);
        }
        return view;
    }

}
