/*
 * Shows one question: an HTML-rendered title, the options in a ListView filled by OptionAdapter,
 * and a footer, hidden until showFooter, for the analysis and the answers. Option taps go through
 * onItemClickListener. When clicks are enabled, OptionSelector changes the select states on the
 * Question's own option objects and keeps a list of the chosen option values, and then the adapter
 * is refreshed to show the new states. Types 1 and 3 act as single choice and type 2 as multiple
 * choice. setData must be called before any tap has an effect.
 */
package com.obdera.accmobile.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.entity.Option;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.home.adapter.OptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionView extends LinearLayout{

	private static final String TAG = QuestionView.class.getSimpleName();

	private TextView titleView;
	private ListView optionList;
	private FooterView footerView;
	private Question data;
	private BaseAdapter adapter;
	private OptionSelector optionSelector;
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
        public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
			// The tap is recorded for tracking before the clickable check, so it is logged even
			// while selection is locked.
			ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
			if (clickable) {
				// The list has no header, so the tap position is used directly as the option
				// index.
				optionSelector.selectOption(position);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
        }
	};
	/**
	 * Starts true. The setClickable override here only stores this flag and does not call the View
	 * method, so it locks option selection, not the view's own clickability.
	 */
	private boolean clickable = true;

	public QuestionView(Context context) {
		super(context);
		initView();
	}

	public QuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(11)
	public QuestionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {

		// Passing this as the root attaches the inflated layout to this LinearLayout.
		View parent = View.inflate(getContext(), com.obdera.accmobile.R.layout.view_question2, this);
		optionList = (ListView) parent.findViewById(com.obdera.accmobile.R.id.lvOptions);
		titleView = (TextView) parent.findViewById(com.obdera.accmobile.R.id.tvTitle);
		footerView = new FooterView(getContext());
		footerView.setVisibility(View.GONE);
		optionList.addFooterView(footerView);
		optionSelector = new OptionSelector();
	}

	public void showFooter(){
		footerView.setVisibility(View.VISIBLE);
		invalidate();
	}
	/**
	 * 得到已经做了的选项
	 */
	public List<String> getChosenOptions() {

		// Returns the selector's own list, which keeps changing as the user taps.
		return optionSelector.getChosen();
	}

	public Question getData() {
		return data;
	}

	public void setAnalysis(CharSequence text) {
		footerView.setAnalysis(text);
	}
	/**
	 * 设置点击事件 true 可点击, false 不可点击
	 */
	@Override
    public void setClickable(boolean clickable) {

		this.clickable = clickable;
	}

	public void setData(Question data) {

		this.data = data;
		// A null argument is still stored in data, then the method returns with the previous title
		// and adapter left in place.
		if (data == null) {
			Log.e(TAG, "setData param is null.");
			return;
		}
		titleView.setText(Html.fromHtml(data.getTitle()));
		adapter = null;
		// Each call builds a new OptionAdapter for the new question.
		adapter = new OptionAdapter(getContext(), data);
		optionList.setAdapter(adapter);
		optionList.setOnItemClickListener(onItemClickListener);
	}

	public void setIsRight(boolean b) {

		footerView.setIsRight(b);
	}

	public void setRightAnswer(CharSequence s) {

		footerView.setRightAnswer(s);
	}

	public void setUserAnswer(CharSequence s) {

		footerView.setUserAnswer(s);
	}

	/**
	 * 选项选择逻辑
	 * 
	 */
	private class OptionSelector {

		/**
		 * Values of the chosen options: at most one for single choice, in tap order for multiple
		 * choice.
		 */
		private List<String> chosen;

		{
			chosen = new ArrayList<String>();
		}

		/**
		 * 重置所有选项为未选中
		 */
		void resetSelection() {

			if (data != null) {
				// Sets every option of the current question back to state 0.
				for (int i = 0, l = data.getOptions().size(); i < l; i++) {
					data.getOptions().get(i).setSelectState(0);
				}
			}
		}

		/**
		 * 选择某个选项
		 * 
		 * @param position
		 */
		void selectOption(int position) {

			if (data != null) {
				switch (data.getType()) {
				// 题型 1、3 按单选处理
				case 1:
				case 3:
					// 状态不一致才处理
					if (data.getOptions().get(position).getSelectState() == 0) {
						// 单选选项只能有一个选中项
						resetSelection();
						data.getOptions().get(position).setSelectState(1);
						chosen.clear();
						chosen.add(data.getOptions().get(position).getValue());
					}
					break;
				// 题型 2 按多选处理，切换选中状态
				case 2:
					// Toggle: with A and B both selected, tapping A clears its state and removes
					// its value, leaving chosen with only B.
					if (data.getOptions().get(position).getSelectState() != 0) {
						data.getOptions().get(position).setSelectState(0);
						chosen.remove(data.getOptions().get(position).getValue());
					} else {
						data.getOptions().get(position).setSelectState(1);
						chosen.add(data.getOptions().get(position).getValue());
					}
					break;
				default:
					// Any other type is only logged, and no state changes.
					Log.e(TAG, "未知题型.type=" + data.getType());
				}
			}
		}

		List<String> getChosen() {

			return chosen;
		}
	}
}
