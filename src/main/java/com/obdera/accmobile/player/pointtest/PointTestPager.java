/*
 * Shows a point-test quiz inside a container view, one question at a time, in the order of
 * questionKeys. While isReviewMode is true, option taps are recorded in selectedOptions. Pressing
 * the post button turns that flag off, judges the picks into results and redraws the first
 * question from those results. showCurrentQuestion is the single redraw path: bindQuestion fills
 * in the material, stem and option states, then bindQuestionContent fills in the analysis,
 * explanation and answer statistics. holder, questionKeys, questionMap, selectedOptions and
 * reporter are used without null checks, so they must be assigned before the first bind or click.
 */
package com.obdera.accmobile.player.pointtest;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.adapter.OptionAdapter;
import com.obdera.accmobile.exam.adapter.OptionClickListener;
import com.obdera.accmobile.exam.dao.FavoriteManager;
import com.obdera.accmobile.exam.entity.QuestionResult;
import com.obdera.accmobile.exam.entity.Option;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.baseui.widget.ExamView;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PointTestPager implements View.OnClickListener, AdapterView.OnItemClickListener, OptionClickListener
{
    /**
     * Public flag that dismiss clears; nothing here sets it to true.
     */
    public boolean isShowing = false;
    /**
     * While true, onOptionClick accepts taps and bindQuestion paints option states from
     * selectedOptions. Once a submission sets it false, taps are ignored and states come from
     * results.
     */
    private boolean isReviewMode = false;

    private PointTest pointTest;
    private Activity activity;
    /**
     * Receives the full result data and the wrong results once per successful submission.
     */
    PointTestManager reporter;

    private View popupView;
    private ViewGroup container;
    private Html.ImageGetter imageGetter;
    ExamView.OnExamViewTouchEvent examTouchListener;

    /**
     * Navigation order; currentIndex indexes this list, and its size is the total in the progress
     * text.
     */
    private ArrayList<String> questionKeys;
    /**
     * Looked up with keys from questionKeys, selectedOptions and resultKeys. onOptionClick uses
     * question.getQuestionId() as its key, so map keys must equal question ids.
     */
    private HashMap<String, Question> questionMap;
    /**
     * Maps a question key to the chosen option positions in question.getOptions(). Keys whose list
     * becomes empty are removed, so size() counts answered questions.
     */
    public HashMap<String, ArrayList<Integer>> selectedOptions;
    /**
     * Kept index-aligned with results by buildResults, so resultKeys.indexOf(key) gives the
     * matching QuestionResult.
     */
    private ArrayList<String> resultKeys = new ArrayList<String>();
    private ArrayList<QuestionResult> results = new ArrayList<QuestionResult>();
    /**
     * Results whose status is 0 or below, saved separately on submission.
     */
    private ArrayList<QuestionResult> wrongResults = new ArrayList<QuestionResult>();
    private int currentIndex;
    private Question currentQuestion;

    public PointTestListener listener;

    /**
     * One ViewHolder serves every question; each bind overwrites its views' text, visibility and
     * children.
     */
    private ViewHolder holder;

    class ViewHolder
    {
        public TextView titleView, typeText, progressText, scoreText, correctAnswerText;
        public TextView materialView, stemView, analysisText, answeredText, explanationText, resultText;
        public Button parentToggle;
        public LinearLayout parentLayout, stemLayout, fractionLayout, reviewLayout, analysisLayout, explanationLayout;
        public View resultPanel, beforeSubmitPanel, submitBar, hintView, answerInfoView, progressInfoView, fillPanel;
        public ListView optionList;
        public EditText fractionInput;
    }

    /**
     * 绑定问题的基本信息
     */
    public void bindQuestion(ViewHolder viewHolder, String questionKey, Question question)
    {
        // Answered count over total, e.g. 3 answered of 10 questions shows "3/10".
        viewHolder.progressText.setText(selectedOptions.size() + "/" + questionKeys.size());
        viewHolder.resultText.setVisibility(View.GONE);
        // Type 5 skips all material, option and stem binding, so the previous question's content
        // stays on screen; only the hint visibility below still changes.
        if (question.getQuestionType() != 5)
        {
            String parentId = question.getParentId();
            // The parent is fetched and its getContent called before parentId is checked for null,
            // so the lookup must return a question even for a null id.
            Question parentQuestion = FavoriteManager.getQuestionById(parentId);
            String material = parentQuestion.getContent();

            if (parentId == null || material == null)
            {
                viewHolder.parentLayout.setVisibility(View.GONE);
                viewHolder.parentToggle.setVisibility(View.GONE);
            }
            else
            {
                // Content containing a table or image tag goes to an ExamView, and anything else
                // goes to a TextView via Html.fromHtml. The same test recurs for the stem,
                // analysis and explanation.
                if (material.contains("<table") || material.contains("<img") || material.contains("<TABLE") || material.contains("<IMG"))
                {
                    ExamView view1 = new ExamView(activity);
                    view1.setOnExamViewTouchEvent(examTouchListener);
                    // The material gets a 1-based number prefix: currentIndex 2 gives "3.".
                    view1.loadParent(currentIndex + 1 + "." + material);
                    viewHolder.parentLayout.removeAllViews();
                    viewHolder.parentLayout.addView(view1);
                }
                else
                {
                    viewHolder.materialView.setText(Html.fromHtml((currentIndex + 1) + "." + material, imageGetter, null));

                    viewHolder.parentLayout.removeAllViews();
                    viewHolder.parentLayout.addView(viewHolder.materialView);
                }
                viewHolder.parentLayout.setVisibility(View.VISIBLE);
                viewHolder.parentToggle.setVisibility(View.VISIBLE);
            }

            View bar = viewHolder.fillPanel;
            // Type 4 gets an adapter with no options and shows fillPanel instead of choices.
            if (question.getQuestionType() == 4)
            {
                viewHolder.fractionLayout.setVisibility(View.GONE);
                viewHolder.fractionInput.setVisibility(View.GONE);

                viewHolder.reviewLayout.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);

                OptionAdapter adapter = new OptionAdapter(activity, new ArrayList<Option>(), question, this);
                viewHolder.optionList.setAdapter(adapter);
            }
            else
            {
                ArrayList<Option> options = (ArrayList<Option>) question.getOptions();
                // Answering phase: option i is marked state 3 when its index is in
                // selectedOptions, otherwise 0. States are written into the shared Option objects,
                // so they persist until the next bind.
                if (isReviewMode)
                {
                    for (int i = 0; i < options.size(); i++)
                    {
                        Option option = options.get(i);
                        if (selectedOptions.get(questionKey) != null)
                        {
                            if (selectedOptions.get(questionKey).contains(i))
                            {
                                option.setState(3);
                            }
                            else
                            {
                                option.setState(0);
                            }
                        }
                        else
                        {
                            option.setState(0);
                        }
                    }
                }
                else
                {
                    // After submission, states come from the stored answer string using contains
                    // on each option value. An answer "AC" marks options whose value is "A" or
                    // "C", and also any option whose value is a substring of it.
                    int resultIndex = resultKeys.indexOf(questionKey);
                    if (resultIndex >= 0)
                    {
                        QuestionResult result = results.get(resultIndex);
                        for (int i = 0; i < options.size(); i++)
                        {
                            Option option = options.get(i);
                            if (result.getUserAnswer().contains(option.getValue()))
                            {
                                option.setState(3);
                            }
                            else
                            {
                                option.setState(0);
                            }
                        }

                        viewHolder.resultText.setVisibility(View.VISIBLE);
                        // Status 1, status 0 and all other statuses each set resultText
                        // differently; status 0 is further split on the earned score.
                        if (result.getStatus() == 1)
                        {
                            viewHolder.resultText.setText("");
                            viewHolder.resultText.setTextColor(0xFF36791A);
                        }
                        else if (result.getStatus() == 0)
                        {
                            float score = 0f;
                            try
                            {
                                // A score that fails to parse stays 0 and takes the non-positive
                                // branch.
                                score = Float.valueOf(result.getEarnedScore());
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            if (score > 0)
                            {
                                viewHolder.resultText.setText("");
                                viewHolder.resultText.setTextColor(0xFFE0431C);
                            }
                            else
                            {
                                viewHolder.resultText.setText("");
                                viewHolder.resultText.setTextColor(0xFFE0431C);
                            }
                        }
                        else
                        {
                            // For any other status, the user answer and score go to the answer and
                            // score fields and resultText is hidden.
                            if (result.getUserAnswer() != null)
                            {
                                viewHolder.correctAnswerText.setText(result.getUserAnswer());
                                viewHolder.scoreText.setText(result.getEarnedScore() + "");
                            }
                            viewHolder.resultText.setVisibility(View.GONE);
                        }
                    }
                }
                // Choice questions hide the fill, review and fraction panels that type 4 or the
                // fraction button may have shown.
                viewHolder.fillPanel.setVisibility(View.GONE);
                viewHolder.reviewLayout.setVisibility(View.GONE);
                viewHolder.fractionLayout.setVisibility(View.GONE);
                viewHolder.fractionInput.setVisibility(View.GONE);

                OptionAdapter adapter = new OptionAdapter(activity, options, question, this);
                viewHolder.optionList.setAdapter(adapter);
            }

            viewHolder.titleView.setText(question.getTitle());
            viewHolder.typeText.setText("(" + FavoriteManager.getQuestionTypeName(question.getQuestionType()) + ")");

            try
            {
                String stem = question.getContent();

                if (stem != null)
                {
                    // The stem is numbered only when there is no parent (or the parent id is at
                    // most 0); a child of material shares the number already put on the material.
                    // A non-numeric parentId makes Integer.valueOf throw, which lands in the catch
                    // below.
                    if (parentId == null || Integer.valueOf(parentId) <= 0)
                    {
                        stem = (currentIndex + 1) + "." + stem;
                        viewHolder.stemView.setText(Html.fromHtml(stem, imageGetter, null));
                    }
                    else
                    {
                        stem = question.getContent();
                        viewHolder.stemView.setText(Html.fromHtml(stem, imageGetter, null));
                    }

                    // The table or image test runs on the possibly prefixed stem, so the ExamView
                    // also receives the number.
                    if (stem.contains("<table") || stem.contains("<img") || stem.contains("<TABLE") || stem.contains("<IMG"))
                    {
                        ExamView view2 = new ExamView(activity);
                        view2.setOnExamViewTouchEvent(examTouchListener);
                        view2.loadContent(stem);
                        viewHolder.stemLayout.removeAllViews();
                        viewHolder.stemLayout.addView(view2);
                    }
                    else
                    {
                        viewHolder.stemLayout.removeAllViews();
                        viewHolder.stemLayout.addView(viewHolder.stemView);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Fallback after any failure: a numbered stem is set on stemView, but stemLayout's
                // children are left as they were.
                String txt = (currentIndex + 1) + "." + question.getContent();
                viewHolder.stemView.setText(Html.fromHtml(txt, imageGetter, null));

            }
        }

        // The hint shows only while answering, and only for types 1 and 3, for which onOptionClick
        // keeps at most one pick.
        if (isReviewMode && (question.getQuestionType() == 1 || question.getQuestionType() == 3))
        {
            viewHolder.hintView.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.hintView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示问题
     */
    private void showCurrentQuestion(ViewHolder viewHolder)
    {
        String questionKey = questionKeys.get(currentIndex);
        // Also stores currentQuestion, which onItemClick reads to know which question a tap
        // belongs to.
        Question question = currentQuestion = questionMap.get(questionKey);
        bindQuestion(viewHolder, questionKey, question);

        // Answer statistics are shown only after submission (isReviewMode false) and hidden while
        // answering.
        if (isReviewMode)
        {
            bindQuestionContent(viewHolder, question, false);
        }
        else
        {
            bindQuestionContent(viewHolder, question, true);
        }
    }

    private void bindQuestionContent(ViewHolder viewHolder, Question question, boolean ifShow)
    {
        if (ifShow)
        {
            viewHolder.answerInfoView.setVisibility(View.VISIBLE);
            viewHolder.progressInfoView.setVisibility(View.VISIBLE);
            viewHolder.answeredText.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.resultText.setVisibility(View.GONE);
            viewHolder.answeredText.setVisibility(View.GONE);
            viewHolder.answerInfoView.setVisibility(View.GONE);
            viewHolder.progressInfoView.setVisibility(View.GONE);
            viewHolder.answeredText.setVisibility(View.GONE);
        }
        if (question != null)
        {
            String analysis = question.getAnalysis();

            // The literal string "null" is treated the same as an empty analysis.
            if (TextUtils.isEmpty(analysis) || "null".equals(analysis))
                analysis = "";

            if (analysis.contains("<table") || analysis.contains("<img") || analysis.contains("<TABLE") || analysis.contains("<IMG"))
            {
                ExamView view3 = new ExamView(activity);
                view3.setOnExamViewTouchEvent(examTouchListener);
                view3.loadContent(analysis);
                viewHolder.analysisLayout.removeAllViews();
                viewHolder.analysisLayout.addView(view3);
            }
            else
            {
                viewHolder.analysisText.setText(Html.fromHtml(analysis, imageGetter, null));
                viewHolder.analysisLayout.removeAllViews();
                viewHolder.analysisLayout.addView(viewHolder.analysisText);
                // Nulling marks that the analysis was plain text, so the fallback below leaves the
                // explanation empty rather than copying that text.
                analysis = null;
            }

            // Accuracy gets a percent sign only if it lacks one: "85" shows as "85%", and "85%" is
            // unchanged.
            if (question.getAccuracy().contains("%"))
            {
                viewHolder.answeredText.setText("本题已被回答" + question.getAnswerCount() + "" + question.getAccuracy());
            }
            else
            {
                viewHolder.answeredText.setText("本题已被回答" + question.getAnswerCount() + "" + question.getAccuracy() + "%");
            }

            // Without an explanation, analysis content shown in an ExamView is reused here
            String explanation = question.getExplanation();

            if (!TextUtils.isEmpty(explanation) && !"null".equals(explanation))
                analysis = explanation;
            else if (analysis == null)
                analysis = "";

            if (analysis.contains("<table") || analysis.contains("<img") || analysis.contains("<TABLE") || analysis.contains("<IMG"))
            {
                ExamView view4 = new ExamView(activity);
                view4.setOnExamViewTouchEvent(examTouchListener);
                view4.loadContent(analysis);
                viewHolder.explanationLayout.removeAllViews();
                viewHolder.explanationLayout.addView(view4);
            }
            else
            {
                viewHolder.explanationText.setText(Html.fromHtml(analysis, imageGetter, null));
                viewHolder.explanationLayout.removeAllViews();
                viewHolder.explanationLayout.addView(viewHolder.explanationText);
            }
        }
    }

    /**
     * Turns each non-empty selection into a judged QuestionResult and appends it to results,
     * resultKeys and, if wrong, wrongResults. A selection of indexes [2, 0] is sorted to [0, 2],
     * and the values of options 0 and 2 are concatenated in that order to form the answer string.
     */
    private void buildResults()
    {
        float curScore = 0f;
        Iterator<Map.Entry<String, ArrayList<Integer>>> iterator = selectedOptions.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String, ArrayList<Integer>> entry = iterator.next();
            ArrayList<Integer> value = entry.getValue();
            if (value.isEmpty())
                continue;

            String questionKey = entry.getKey();
            StringBuffer availables = new StringBuffer();
            // Sorts the list inside selectedOptions in place, so the answer string follows option
            // order regardless of tap order.
            Collections.sort(value);

            Question q = questionMap.get(questionKey);
            for (int i : value)
                availables.append(q.getOptions().get(i).getValue());

            QuestionResult result = FavoriteManager.judgeAnswer(questionKey, availables.toString(), q);

            // Fields are copied from the question after judgeAnswer returns, overriding whatever
            // it set for them.
            result.setQuestionId(questionKey);
            result.setUserAnswer(availables.toString());
            result.setAnalysis(q.getAnalysis());
            result.setScore(q.getScore());
            result.setSequence(q.getSequence());
            result.setQuestionType(q.getQuestionType());
            try
            {
                curScore += Float.parseFloat(result.getEarnedScore());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            this.results.add(result);
            this.resultKeys.add(questionKey);
            // Status 0 or below counts as wrong, matching the red colouring in bindQuestion.
            if (result.getStatus() <= 0)
                wrongResults.add(result);
        }
    }

    @Override
    public void onClick(View v)
    {
        ViewClickTracker.onClick(v);

        switch (v.getId())
        {
            case R.id.btnFraction:
                if (holder.fractionLayout.isShown())
                {
                    holder.fractionLayout.setVisibility(View.GONE);
                    holder.fractionInput.setVisibility(View.GONE);
                }
                else
                {
                    holder.fractionLayout.setVisibility(View.VISIBLE);
                    holder.fractionInput.setVisibility(View.VISIBLE);
                    // Scrolls the option list to position 1 so the newly shown fraction area is in
                    // view.
                    holder.optionList.setSelection(1);
                }
                break;
            case R.id.showParentTitle:
                if (holder.parentLayout.isShown())
                {
                    holder.parentLayout.setVisibility(View.GONE);
                    holder.parentToggle.setText("");
                }
                else
                {
                    holder.parentLayout.setVisibility(View.VISIBLE);
                    holder.parentToggle.setText("");
                }
                break;
            // The right button and the continue button behave the same: remove the view, then
            // notify onContinue.
            case R.id.rightButton:
                dismiss();
                if (listener != null)
                {
                    listener.onContinue();
                }
                break;
            case R.id.Button_continue:
                dismiss();
                if (listener != null)
                {
                    listener.onContinue();
                }
                break;
            case R.id.Button_previous:
                // Navigation is bounded to 0..questionKeys.size()-1; at either end a toast is
                // shown and the index is left unchanged.
                if (currentIndex <= 0)
                {
                    ToastUtil.show(activity, "");
                }
                else
                {
                    currentIndex--;
                    showCurrentQuestion(holder);
                }
                break;
            case R.id.Button_next:
                if (currentIndex >= questionKeys.size() - 1)
                {
                    ToastUtil.show(activity, "已是最后一题");
                }
                else
                {
                    currentIndex++;
                    showCurrentQuestion(holder);
                }
                break;
            case R.id.Button_redo:
                //如果重做，隐藏
                dismiss();
                if (listener != null)
                {
                    listener.onRedo();
                }
                break;
            case R.id.Button_post:
                // Submitting requires at least one answered question.
                if (selectedOptions.size() == 0)
                {
                    ToastUtil.show(activity, "您还没有做题");
                }
                else
                {
                    // Order matters: the mode is switched and results are built before the redraw,
                    // so bindQuestion paints the judged answers starting from the first question.
                    isReviewMode = false;
                    buildResults();
                    currentIndex = 0;
                    showCurrentQuestion(holder);
                    holder.optionList.setSelection(holder.optionList.getBottom());

                    holder.resultPanel.setVisibility(View.VISIBLE);
                    holder.submitBar.setVisibility(View.VISIBLE);
                    holder.beforeSubmitPanel.setVisibility(View.GONE);

                    // Only reached when at least one answer exists; repeated submissions call
                    // buildResults again, which appends to the same lists.
                    reporter.saveResult(pointTest, PointTestManager.buildResultData(results));
                    reporter.saveWrongResults(wrongResults);
                }
                break;
        }
    }

    /**
     * 弹窗隐藏
     */
    public void dismiss()
    {
        if (popupView != null)
        {
            // Removes the view from its container; the listener callbacks in onClick run only
            // after this.
            container.removeView(popupView);
        }
        isShowing = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int elementIndex, long elementId)
    {
        ViewClickTracker.recordItemClickAsync(this, parent, view, elementIndex, elementId);
        Question question = currentQuestion;
        if (question != null)
        {
            // The list has one header row, so row 1 is option 0 and a tap on the header becomes
            // -1, which onOptionClick rejects. The cast assumes the list adapter is
            // header-wrapped; any failure is only printed.
            elementIndex -= 1;
            try
            {
                OptionAdapter adapter = (OptionAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
                onOptionClick(adapter, question, elementIndex);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOptionClick(OptionAdapter adapter, Question question, int optionIndex)
    {
        // Out-of-range taps are ignored, and so are all taps once the mode has been switched off
        // by a submission.
        if (optionIndex < 0 || optionIndex >= question.getOptions().size())
            return;
        if (!isReviewMode)
            return;
        String questionKey = question.getQuestionId();
        if (selectedOptions.get(questionKey) != null)
        {
            // Tapping a selected option deselects it; removing the last pick deletes the key, so
            // the answered count drops.
            if (selectedOptions.get(questionKey).contains(optionIndex))
            {
                selectedOptions.get(questionKey).remove(Integer.valueOf(optionIndex));
                question.getOptions().get(optionIndex).setState(0);
                if (selectedOptions.get(questionKey).isEmpty())
                    selectedOptions.remove(questionKey);
            }
            else
            {
                // For types 1 and 3, picking a new option first clears the previous one and resets
                // its state. With option 0 picked, tapping 2 leaves [2], whereas other types would
                // grow the list to [0, 2].
                if (question.getQuestionType() == 1
                        || question.getQuestionType() == 3)
                {
                    if (!selectedOptions.get(questionKey).isEmpty())
                    {
                        question.getOptions().get(selectedOptions.get(questionKey).get(0)).setState(0);
                        selectedOptions.get(questionKey).clear();
                    }
                }
                selectedOptions.get(questionKey).add(optionIndex);
                Option option = question.getOptions().get(optionIndex);
                option.setState(3);
            }
        }
        else
        {
            // First pick for a question creates its list, which raises the answered count by one.
            ArrayList<Integer> indexList = new ArrayList<Integer>();
            indexList.add(optionIndex);
            selectedOptions.put(questionKey, indexList);
            Option option = question.getOptions().get(optionIndex);
            option.setState(3);
        }
        // Refreshes the progress text and repaints the option states changed above.
        holder.progressText.setText(selectedOptions.size() + "/" + questionKeys.size());
        adapter.notifyDataSetChanged();
    }

}
