package com.obdera.baseui.indicator.view.indicator.transition;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.baseui.indicator.view.indicator.Indicator;

/**
 * Blends a tab's text colour from the unselected colour to the selected one as the tab becomes
 * selected. The text is the tab view itself or its first TextView, unless getTextView says
 * otherwise.
 */
public class TextColorTransition implements Indicator.OnTransitionListener {
    private int selectColor = Color.BLACK;
    private int unSelectColor = Color.GRAY;

    public TextColorTransition setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public TextColorTransition setColors(int selectColor, int unSelectColor) {
        return setColor(selectColor, unSelectColor);
    }

    public TextColorTransition build(int selectColor, int unSelectColor) {
        return setColor(selectColor, unSelectColor);
    }

    public TextView getTextView(View tabItemView, int position) {
        return findText(tabItemView);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Override
    public void onTransition(View tabItemView, int position, float selectPercent) {
        TextView text = getTextView(tabItemView, position);
        if (text != null) {
            text.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
    }

    private static int blend(int from, int to, float percent) {
        return Color.argb(
                mix(Color.alpha(from), Color.alpha(to), percent),
                mix(Color.red(from), Color.red(to), percent),
                mix(Color.green(from), Color.green(to), percent),
                mix(Color.blue(from), Color.blue(to), percent));
    }

    private static int mix(int from, int to, float percent) {
        return (int) (from + (to - from) * percent + 0.5f);
    }
}
