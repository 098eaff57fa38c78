/*
 * Wraps a subclass layout in a shared base frame along with an error view and a loading view, and
 * switches between those states. Android calls onCreateView, which stores the inflater and
 * container and hands control to onCreateContent. The subclass is expected to call initLayout
 * there. initLayout inflates the base frame, adds the subclass layout, and then stacks the hidden
 * error and loading views on top. The show and hide methods toggle those two views afterwards, and
 * onDestroyView drops the view references.
 */
package com.obdera.accmobile.wzwpractice.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

	private Context appContext;

	/**
	 * Used only as the parent whose layout parameters apply when the base frame is inflated.
	 */
	private ViewGroup container;

	private FrameLayout contentFrame;

	protected LayoutInflater inflater;

	protected BaseLoadingView loadingView;
	protected BaseErrorView errorView;

	private View contentView;

	protected String tag = "BaseFragment";

	public abstract BaseErrorView createErrorView();

	public abstract BaseLoadingView createLoadingView();

	protected abstract void onCreateContent(Bundle savedInstanceState);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getActivity().getApplicationContext();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		onCreateContent(savedInstanceState);
		// If onCreateContent never called initLayout, contentView is still null, so the default
		// Fragment view is returned instead.
		return contentView == null ? super.onCreateView(inflater, container, savedInstanceState) : contentView;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With these cleared, initLayout works only between onCreateView and onDestroyView, and
		// findViewById returns null afterwards.
		contentView = null;
		container = null;
		inflater = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 通过反射清空子 FragmentManager 的引用
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// A missing or inaccessible field is rethrown unchecked, so detaching fails instead of
			// carrying on quietly.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void initLayout(int layoutId) {
		// attachToRoot is false because the fragment manager adds the returned view itself; the
		// container only supplies layout parameters.
		contentView = inflater.inflate(R.layout.player_fragment_base, container, false);
		contentFrame = (FrameLayout) findViewById(R.id.base_content);
		inflateContent(layoutId);

	}

	/**
	 * 设置布局文件，错误页面和加载页面默认是隐藏
	 * 
	 * @param viewId
	 */
	protected void inflateContent(int viewId) {
		errorView = createErrorView();
		loadingView = createLoadingView();
		// Inflated with no parent, so the content root's own layout parameters are dropped and the
		// frame's defaults apply.
		View content = inflater.inflate(viewId, null);
		contentFrame.addView(content);
		// Added after the content, so these views draw above it in the FrameLayout; either factory
		// may return null, and that view is then skipped.
		if (errorView != null) {
			errorView.hide();
			contentFrame.addView(errorView.getView());
		}

		if (loadingView != null) {
			loadingView.hide();
			contentFrame.addView(loadingView.getView());
		}

	}

	public View getContentView() {
		return contentView;
	}

	public View findViewById(int id) {
		if (contentView != null)
			return contentView.findViewById(id);
		return null;
	}

	/**
	 * 显示加载中状态，加载页面未吸附在视图上时先通过attachLoadingView()使其吸附在视图上
	 */
	public void showLoadingState() {
		// Attaching first covers a loading view that has lost its parent; it is re-added to the
		// root view, not to contentFrame.
		attachLoadingView();
		if (loadingView != null) {
			loadingView.show();
		}

		if (errorView != null) {
			errorView.hide();
		}

	}

	/** 隐藏加载中状态 */
	public void hideLoadingView() {
		if (loadingView != null) {
			loadingView.hide();
		}
	}

	/**
	 * 显示加载错误状态，错误页面未吸附在视图上时先通过attachErrorView()使其吸附在视图上
	 */
	public void switchToErrorState() {
		attachErrorView();
		if (loadingView != null) {
			loadingView.hide();
		}

		if (errorView != null) {
			errorView.show();
		}
	}

	/** 隐藏错误状态 */
	public void hideErrorView() {
		if (errorView != null) {
			errorView.hide();
		}
	}

	protected void attachErrorView() {
		// errorView must be non-null here, and the cast requires the base frame's root to be a
		// ViewGroup.
		if (errorView.getView().getParent() == null) {
			ViewGroup view = (ViewGroup) getContentView();
			view.addView(errorView.getView());
		}
	}

	protected void attachLoadingView() {
		if (loadingView.getView().getParent() == null) {
			ViewGroup view = (ViewGroup) getContentView();
			view.addView(loadingView.getView());
		}
	}


	/** Hooks for the groups of an expandable list changing state; subclasses override them. */
	public void onVisibilityChanged(int position, boolean visibility) {
	}

	public void onChildVisibilityChanged(int position, boolean visibility) {
	}
}
