/*
 * A LinearLayout base whose two constructors store the Context in a protected field and then call
 * the empty initView hook, so subclasses build their content there; dipToPx scales by
 * DensityUtil.density.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.framework.util.DensityUtil;

/**
 * 布局父类
 */
public class BaseLinearLayout extends LinearLayout {
	protected Context context;

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stored before initView so the hook can already use this.context.
		setContext(context);
		initView(context);
	}
	public BaseLinearLayout(Context context) {
		super(context);
		setContext(context);
		initView(context);
	}

	/**
	 * 自定义布局初始化，可在此解析xml
	 * @param ctx 上下文环境
	 */
	protected void initView(Context ctx) {

	}

	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 按照上下文环境中的像素密度，进行单位转换
	 * @param value 要转换的单位值
	 * @return Integer 当前像素密度下的值
	 */
	public int dipToPx(int value) {

		return (int) (value * DensityUtil.density);
	}
}
