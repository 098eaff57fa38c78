/*
 * Collects where in the material a question comes from before the ask screen opens. The intent's
 * ChapterInfo groups decide which inputs the ChapterSelectView shows: a chapter picker, a page, a
 * question number or a section. Tapping the chapter field opens a popup list that fills in
 * chapterId and chapterName. The next button checks only the visible inputs, builds a
 * FaqAskRequest and opens FaqAskActivity with the ask info. The screen closes either on an
 * EventBus "FAQ_UPLOAD_SECC" event or on an RESULT_OK result, which it passes back to its caller.
 */
package com.obdera.accmobile.faq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.faq.entity.ChapterGroup;
import com.obdera.accmobile.faq.entity.ChapterInfo;
import com.obdera.accmobile.faq.entity.ChapterItem;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqAskRequest;
import com.obdera.accmobile.faq.ui.widget.ChapterPopupWindow;
import com.obdera.accmobile.faq.ui.widget.ChapterSelectView;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FaqSelectChapterActivity extends BaseModelActivity implements View.OnClickListener {
	/**
	 * Defaults are empty strings, so a value whose input stays hidden is sent as "".
	 */
	private String chapterId = "";
	private String chapterName = "";
	private String pageNumber = "";
	private String questionNumber = "";
	private String sectionNumber = "";

	private String categoryType;

	private ChapterPopupWindow chapterPopup;
	private FaqAskInfo askInfo;
	private List<ChapterItem> chapterItems;
	private List<ChapterGroup> chapters;
	private ChapterInfo chapterData;
	private LinearLayout container;
	private ChapterSelectView chapterView;

	private String showTitle;
	private String pageTitle;

	@Override
	public void onClick(View v) {
		ViewClickTracker.onClick(v);
		// The icon and the chapter text field both hide the keyboard and open the same popup.
		if (v == chapterView.getImageButton()) {
			hideKeyboard();
			showChapterPopup();
		} else if (v == chapterView.getEtchapter()) {
			hideKeyboard();
			showChapterPopup();
		} else if (v == chapterView.getBt_next()) {
			validateAndSubmit();
		}
	}

	public void closeActivity() {
		finish();
	}

	@Override
	protected void initViews() {
		container = (LinearLayout) findViewById(R.id.lly_faqselect);
		chapterView = new ChapterSelectView(FaqSelectChapterActivity.this);
		container.addView(chapterView);
	}

	/**
	 * Posted on the default EventBus once an upload succeeds; this screen then closes. It only
	 * works while registered, from initData() until onDestroy().
	 */
	@Subscriber(tag = "FAQ_UPLOAD_SECC")
	private void update(Bundle bundle) {
		closeActivity();
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to use, so the keyboard is left alone.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void initListeners() {
		chapterView.setOnClickListener(this);
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		EventBus.getDefault().register(this);
		askInfo = (FaqAskInfo) getIntent().getSerializableExtra("askinfo");
		chapterData = (ChapterInfo) getIntent().getSerializableExtra("chapterInfo");
		pageTitle = getIntent().getStringExtra("title");
		showTitle = getIntent().getStringExtra("showTitle");
		categoryType = getIntent().getStringExtra("faq_category_type");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result from the next screen is passed on to this screen's caller and this screen
		// finishes, so the whole ask flow unwinds together.
		if (resultCode == RESULT_OK) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void updateViews() {
		// This needs the chapterInfo extra; each group can switch on one or more inputs.
		chapters = chapterData.getGroups();
		if (chapters != null && chapters.size() > 0) {
			for (ChapterGroup group : chapters) {
				applyChapterFilter(group);
			}
		}
		titleBar.getTitleView().setText(showTitle);
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_faq_select);

	}

	private void showChapterPopup() {
		// Any existing popup is always thrown away, so each tap builds a fresh list from
		// chapterItems.
		if (chapterPopup != null) {
			if (chapterPopup.isShowing()) {
				chapterPopup.dismiss();
				chapterPopup = null;
			}
			chapterPopup = null;
		}

		if (chapterPopup == null) {
			chapterPopup = new ChapterPopupWindow(activity, chapterItems, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);
					// Choosing an item closes the popup and stores the item's id and name, which
					// validateAndSubmit() later sends.
					chapterPopup.dismiss();
					chapterPopup = null;
					ChapterItem item = (ChapterItem) parent.getItemAtPosition(position);
					chapterId = item.getId();
					chapterName = item.getName();
					chapterView.setETchapteText(chapterName);
				}
			});

			chapterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					setWindowAlpha(1.0f);
				}
			});
			// The window dims to half opacity while the popup shows, and the dismiss listener
			// restores full opacity.
			setWindowAlpha(0.5f);

			if (!chapterPopup.isShowing()) {
				chapterPopup.showAsDropDown(chapterView.getEtChapterLl());
			}
		}

	}

	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	private void applyChapterFilter(ChapterGroup group) {
		// A group of type "0" turns on the chapter picker and uses the items from chapterData as
		// its list.
		if ("0".equals(group.getType())) {
			chapterItems = chapterData.getItems();
			chapterView.showChapterSelect();
		}
		String atrName = group.getAttrName();
		if (atrName != null && !"".equals(atrName)) {
			// The attribute name chooses the input: "页码" is the page, "题号" the question number and
			// "节" the section; any other name adds nothing.
			if ("页码".equals(atrName)) {
				chapterView.showPageInput();
			} else if ("题号".equals(atrName)) {
				chapterView.showQuestionNumberInput();
			} else if ("节".equals(atrName)) {
				chapterView.showSectionInput();
			}
		}
	}

	private void submitFaqAsk(FaqAskRequest faqAskRequest) {
		String titleString = pageTitle;
		askInfo.setTitle(titleString);
		// Ask type 1 marks a question asked with chapter details, as opposed to type 0, which
		// FaqQuestionInfoActivity uses.
		askInfo.setAskType(1);
		askInfo.setSessionToken(AppState.getSessionToken());
		askInfo.setAskRequest(faqAskRequest);
		askInfo.setCategoryType(categoryType);
		FaqAskActivity.start(FaqSelectChapterActivity.this, askInfo);
	}

	private void validateAndSubmit() {
		// Each check runs only if its input is visible, and the first failing check shows a toast
		// and stops the submit.
		if (chapterView.getEtchapterll().getVisibility() == View.VISIBLE) {
			chapterName = chapterView.getChapterNumber();
			if (!StringUtil.isNotNull(chapterName)) {
				ToastUtil.showToast(activity, "请选择章节");
				return;
			}
		}

		if (chapterView.getEtpage().getVisibility() == View.VISIBLE) {
			pageNumber = chapterView.getPageNumber();
			// Page numbers longer than 5 characters are rejected, for example "123456"; question
			// numbers have a limit of 6.
			if (pageNumber.length() < 0 || pageNumber.length() > 5) {
				ToastUtil.showToast(activity, "请输入正确的页码");
				return;
			}
			// An empty page number passes the length check and is caught here.
			if (!StringUtil.isNotNull(pageNumber)) {
				ToastUtil.showToast(activity, "请输入页码");
				return;
			}

		}

		if (chapterView.getEtnumber().getVisibility() == View.VISIBLE) {
			questionNumber = chapterView.getQuestionrNumber();
			if ((questionNumber.length() < 0) || (questionNumber.length()) > 6) {
				ToastUtil.showToast(activity, "请输入正确的题号");
				return;
			}
			if (!StringUtil.isNotNull(questionNumber)) {
				ToastUtil.showToast(activity, "请输入题号");
				return;
			}
		}

		if (chapterView.getEtmeasure().getVisibility() == View.VISIBLE) {
			sectionNumber = chapterView.getMeasureNumber();
			if (!StringUtil.isNotNull(sectionNumber)) {
				ToastUtil.showToast(activity, "请输入小节号");
				return;
			}
		}

		hideKeyboard();

		// Inputs that were hidden keep their earlier or default values in the request.
		FaqAskRequest faqAskRequest = new FaqAskRequest();
		faqAskRequest.setChapterName(chapterName);
		faqAskRequest.setChapterId(chapterId);
		faqAskRequest.setSectionNumber(sectionNumber);
		faqAskRequest.setPageNumber(pageNumber);
		faqAskRequest.setQuestionNumber(questionNumber);
		submitFaqAsk(faqAskRequest);
	}
}
