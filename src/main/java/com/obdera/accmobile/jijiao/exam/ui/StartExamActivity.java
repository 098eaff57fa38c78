/*
 * Runs a timed exam screen. The questions and the exam paper arrive in the launching Intent,
 * sometimes with a QuestionCache that resumes an earlier sitting at its saved position and elapsed
 * time. initData10 fills questions, currentPosition and elapsedBefore, and initView then uses them
 * to build the ViewFlow pager and start the ExamCountdown from the time that remains. Each page
 * switch recounts answered questions, and the answer card sends a chosen position back through
 * onActivityResult. Time-up or reaching the last question leads to submit, which sends the answers
 * through ExamSubmitTask; if the upload fails, the sitting is stored with ExamRecordStore.
 */
package com.obdera.accmobile.jijiao.exam.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.exam.adapter.ExamQuestionAdapter;
import com.obdera.accmobile.jijiao.exam.entity.AnswerResult;
import com.obdera.accmobile.jijiao.exam.entity.ExamPaper;
import com.obdera.accmobile.jijiao.exam.entity.ExamQuestion;
import com.obdera.accmobile.jijiao.exam.entity.QuestionCache;
import com.obdera.accmobile.jijiao.exam.task.ExamSubmitTask;
import com.obdera.accmobile.jijiao.exam.helper.ExamPaperUtil;
import com.obdera.accmobile.jijiao.exam.util.ExamCountdown;
import com.obdera.accmobile.jijiao.exam.util.ExamRecordStore;
import com.obdera.accmobile.jijiao.exam.view.ViewFlow;
import com.obdera.accmobile.jijiao.view.ExamDialog;
import com.obdera.accmobile.jijiao.view.LoadingView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;

public class StartExamActivity extends BaseModelActivity {


    /**
     * Static, so it outlives this instance. The countdown tick sets it when time runs out, and
     * onResume and the back key read it to show the submit prompt again. Only onDestroy resets it.
     */
    public static boolean timeUp = false;//倒计时是否结束
    /**
     * Static flag that is set true only when a submit response reports success. It blocks a second
     * submit and lets both back actions leave without the stop prompt. initData10 and onDestroy
     * clear it.
     */
    public static boolean submitted = false;
    /**
     * Static countdown, created only in initView when there are questions. Its elapsed time goes
     * into the stored and answer-card caches, and its token goes with the submission.
     */
    public static ExamCountdown countdown;
    private TextView questionTypeView;  //题目所属题型
    private TextView doneNumView; //已做题数
    private TextView totalNumView;//题目总量
    private ViewFlow viewFlow;
    private ExamPaper examPaper;
    private ArrayList<ExamQuestion> questions;
    private ExamQuestionAdapter adapter;
    private LoadingView loadingView;
    private int doneCount = 0;
    private String sessionId;//考试场次编号
    private String userId = "";
    private int currentPosition = 0; //第一题
    private long totalTime;// 考试总时长
    /**
     * Milliseconds left when this sitting's countdown started, so totalTime minus this value is
     * the time already used in earlier sittings.
     */
    private long elapsedBefore;//倒计时开始时的剩余时间
    private int formalMode = 1; //正式考试为1，否则为0
    /**
     * Threshold compared with doneCount in initView: with 1, answers are hidden while no question
     * is counted as done.
     */
    private int defaultPosition = 1;
    private boolean attemptCounted = false; //本场考试已计入考试次数（续考的试卷暂存时已计入）

    @Override
    protected void setLayout() {
        setContentView(R.layout.ji_activity_start_exam);
    }

    @Override
    protected void onPostStart() {
    }

    @Override
    protected void initView() {

        titleBar.getRightView().setText("答题卡");

        viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
        questionTypeView = (TextView) findViewById(R.id.tv_ques_type);
        doneNumView = (TextView) findViewById(R.id.tv_have_do_num);
        totalNumView = (TextView) findViewById(R.id.tv_total_num);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        // With no questions, no adapter or countdown is created, so onResume and releaseTimer must
        // handle null.
        if (hasQuestions()) {
            adapter = new ExamQuestionAdapter(this, questions);
            // doneCount has not been recounted yet at this point because updateDoneCount runs
            // below. With its initial 0 against defaultPosition 1, this branch hides the answers.
            if (doneCount < defaultPosition) {
                adapter.setShowAnswers(false);
            }
            viewFlow.setAdapter(adapter, currentPosition);
            updateDoneCount();

            // 初始化并开始计时任务
            countdown = new ExamCountdown(elapsedBefore);
            countdown
                    .setListener(new StartExamActivity.CountdownTickListener());
            countdown.start();
            totalNumView.setText(" / " + questions.size());
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initData10() {
        userId = UserPrefs.getUid();
        // Clears the static flag, which a previous exam screen may have left set.
        submitted = false;

        Intent intent = getIntent();
        sessionId = intent.getStringExtra("sid");
        examPaper = (ExamPaper) intent.getSerializableExtra("ExamPaper");

        // formalMode is passed to ExamSubmitTask with the answers.
        if ("正式考试".equals(examPaper.getExamType())) {
            formalMode = 1;
        } else {
            formalMode = 0;
        }

        // 考试总时长（毫秒）=考试总分钟数*60*1000
        totalTime = Integer.parseInt(examPaper.getDuration()) * 60 * 1000;
        ExamRecordStore recordStore = new ExamRecordStore(userId,
                examPaper.getPaperId(), this);

        // A non-null cache means a stored sitting is being resumed; otherwise the plain question
        // list is used.
        QuestionCache cache = (QuestionCache) intent.getSerializableExtra("QuestionBeanCache");
        if (cache != null) {
            questions = cache.getQuestions();
            currentPosition = cache.getPosition();
            long elapsed = cache.getElapsed();
            // Example: a totalTime of 5,400,000 with a cached elapsed of 600,000 leaves an
            // elapsedBefore of 4,800,000.
            elapsedBefore = totalTime - elapsed;
            Logger.debug(TAG, "上次做题开始...currentPosition:" + currentPosition + "已经花费时间:" + elapsed);
            recordStore.resume();
            // A resumed sitting was counted when saveRecord stored it, so countAttempt must not
            // count it again.
            attemptCounted = true;
        } else {
            questions = (ArrayList<ExamQuestion>) intent.getSerializableExtra("questions");
            // A fresh sitting starts with the full duration remaining.
            elapsedBefore = totalTime;
            Logger.debug(TAG, "第一次做题...");
        }

    }

    @Override
    protected void initListener() {
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // After a successful submission the back view leaves directly; before that it asks
                // for confirmation through the stop dialog.
                if (submitted) {
                    finish();
                    overridePendingTransition(0,
                            R.anim.ji_anim_right_in);
                } else {
                    showStopDialog();
                }
            }
        });

        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                QuestionCache cache = new QuestionCache();
                cache.setPosition(currentPosition);
                cache.setQuestions(questions);
                // Elapsed time adds earlier sittings to this one. For example, 600,000 ms used
                // before plus a countdown elapsed of 120,000 gives 720,000 ms.
                long elapsedSinceStart = totalTime - elapsedBefore;
                long elapsed = elapsedSinceStart + countdown.getElapsed();
                cache.setElapsed(elapsed);

                // Reuses the launching Intent, so its existing extras also reach the answer card.
                // Request code 1 is matched in onActivityResult.
                Intent intent = getIntent();
                intent.setClass(context, AnswerCardActivity.class);
                intent.putExtra("questions", questions);
                // 本次做题的暂存
                intent.putExtra("questionsCache", cache);
                intent.putExtra("sid", sessionId);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.ji_push_up_in,
                        R.anim.ji_push_no_anima);
            }
        });

        viewFlow.setOnViewSwitchListener(new ViewFlow.OnViewSwitchListener() {
            @Override
            public void onViewSwitch(View view, int position) {
                // Keeps currentPosition in step with swipes, so the cache, the answer card and
                // goToNext start from the page being shown.
                currentPosition = position;

                ExamQuestion question = questions.get(position);
                questionTypeView.setText(question.title);

                updateDoneCount();

                // After submission the counter shows the current page number (position + 1) in
                // place of the done count set just above.
                if (submitted) {
                    doneNumView.setText("" + (position + 1));
                }

                // 做完最后一道提醒交卷
                if (currentPosition == questions.size() - 1) {
                    if (question.getStatus() == 2) {
                        showLastQuestionDialog();
                    }

                }
            }
        });
    }

    @Override
    protected void onResume() {
        // A tick may have set timeUp while another screen was on top, so the time-up prompt is
        // shown again on return.
        if (timeUp) {
            showTimeUpDialog();
        }

        if (adapter != null) {
            // Redraws the question pages so they reflect the current state of the question list.
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * 保存做题记录
     */
    public void saveRecord() {
        ExamRecordStore recordStore = new ExamRecordStore(userId,
                examPaper.getPaperId(), context);
        QuestionCache cache = new QuestionCache();
        cache.setPosition(currentPosition);
        cache.setQuestions(questions);
        long elapsed = countdown.getElapsed();
        // Stores the same total as the answer card: time used in earlier sittings plus this
        // countdown's elapsed time.
        cache.setElapsed(totalTime - elapsedBefore + elapsed);
        recordStore.save(cache);

        // Marks the paper with "1" after the record is stored, and then counts the attempt.
        examPaper.setFinished("1");
        countAttempt();
        Logger.debug(TAG, "储存本次做题记录....position:" + currentPosition + "  costTime:" + elapsed);
    }

    /** 一场考试只计一次考试次数，暂存后续考交卷也不再计 */
    private void countAttempt() {
        // Only the first call counts an attempt; later calls do nothing. For a resumed sitting the
        // flag is already true.
        if (!attemptCounted) {
            attemptCounted = true;
            ExamPaperUtil.recordAttempt(examPaper);
        }
    }

    private boolean hasQuestions() {
        // Guards initView and submit; both null and an empty list count as no questions.
        return questions != null && (!questions.isEmpty());
    }

    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载动画
     */
    protected void showLoading(String message) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setMessage(message);
        }
    }

    /**
     * Stopping finishes the screen without storing or submitting; the countdown is cancelled only
     * later, in onDestroy.
     */
    private void showStopDialog() {
        final ExamDialog dialog = new ExamDialog(context);
        dialog.show();
        ExamDialog.ExamDialogViews views = dialog.getViews();
        views.message.setText("真的要停止做题吗？");
        views.leftButton.setText("不");
        views.rightButton.setText("停止");

        views.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
            }
        });
        views.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                finish();
                overridePendingTransition(0, R.anim.ji_anim_right_in);
            }
        });
    }

    /**
     * 到最后一道的提示框
     */
    private void showLastQuestionDialog() {
        final ExamDialog dialog = new ExamDialog(context);
        dialog.show();
        ExamDialog.ExamDialogViews views = dialog.getViews();
        views.message.setText("已经最后一题了，是否交卷？");
        views.leftButton.setText("取消");
        views.rightButton.setText("交卷");

        views.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
            }
        });
        views.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                submit();
            }
        });
    }

    /**
     * 显示倒计时结束提示框
     */
    private void showTimeUpDialog() {
        // By the time a tick shows this dialog, it has set timeUp and cancels the countdown right
        // after. Pressing "不" only closes the dialog, and the back key opens it again.
        final ExamDialog dialog = new ExamDialog(context);
        dialog.show();
        ExamDialog.ExamDialogViews views = dialog.getViews();
        views.message.setText("考试时间已经结束，请交卷！");
        views.leftButton.setText("不");
        views.rightButton.setText("交卷");

        views.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
            }
        });
        views.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                submit();
            }
        });
    }

    public void updateDoneCount() {
        int count = 0;
        // Only status 2 counts as done; doneCount and the label are always set together.
        for (ExamQuestion q : questions) {
            if (q.getStatus() == 2) {
                count++;
            }
        }
        doneCount = count;
        doneNumView.setText("" + doneCount);
    }

    /**
     * 完成并提交考试结果
     */
    public void submit() {

        // Nothing is sent when there are no questions or after a successful submission.
        if (hasQuestions() && !submitted) {
            submitAnswers(questions);
        }

    }

    public void goToNext() {
        slideToPosition(currentPosition + 1);
    }

    private void slideToPosition(final int position) {
        // Past the last question nothing animates, and the submit prompt appears instead.
        if (ensureQuestionExists(position)) {
            // 界面左滑动
            TranslateAnimation anim = new TranslateAnimation(
                    viewFlow.getLeft(), viewFlow.getLeft()
                    - viewFlow.getWidth(), 0, 0);
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // 动画完成，调到下一页
                @Override
                public void onAnimationEnd(Animation animation) {
                    // 调到下一页
                    goToPosition(currentPosition + 1);
                }
            });
            viewFlow.startAnimation(anim);
        }
    }

    private void goToPosition(int position) {
        // Only valid indices change the page. One past the end opens the submit prompt, and any
        // other value is ignored.
        if (position >= 0 && position <= questions.size() - 1) {
            viewFlow.setSelection(position);

            currentPosition = position;
        } else if (position == questions.size()) {
            showLastQuestionDialog();
        }
    }

    private void submitAnswers(ArrayList<ExamQuestion> questions) {
        showLoading("正在上传考试结果...");
        String agentId = UserPrefs.getAgentId();
        // The countdown's token travels with the answers to ExamSubmitTask.
        String token = countdown.getToken();

        ExamSubmitTask submitTask = new ExamSubmitTask(this, userId, sessionId, agentId, examPaper, questions, token, formalMode);
        submitTask.setCallback(new ExamSubmitTask.SubmitCallback() {
            @Override
            public void onResult(AnswerResult answerResult, boolean success) {

                hideLoading();
                if (success) {
                    submitted = true;
                    // A code of -1 still counts as submitted, but only the server message is
                    // shown. The attempt is not counted and no result screen opens.
                    if(answerResult.getCode() == -1){
                        ToastUtil.show(context, answerResult.getMessage());
                        overridePendingTransition(0,R.anim.ji_anim_right_in);
                    }else {
                        countAttempt();
                        Intent intent = new Intent(StartExamActivity.this, AnswerResultActivity.class);
                        intent.putExtra("result", answerResult);
                        intent.putExtra("questions", questions);
                        intent.putExtra("ExamPaper", examPaper);
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.ji_anim_left_in, R.anim.ji_anim_left_out);
                        // Changes the back view's background once results are shown; because
                        // submitted is now true, pressing it finishes the screen.
                        titleBar.getBackView().setBackgroundResource(R.drawable.ji_home_btn);
                    }
                } else {
                    // On failure the sitting is stored with its position and elapsed time so that
                    // it can be resumed, and submitting stays possible.
                    submitted = false;
                    ToastUtil.show(context, "网络中断了，提交考试结果失败！");
                    saveRecord();
                }
            }
        });
        submitTask.execute();
        // 停止计时
        countdown.cancel();
    }

    /**
     * 检查该序号的问题是否存在，不存在时提示交卷
     */
    private boolean ensureQuestionExists(int position) {

        // 已超过最后一题，提示交卷
        if (position >= questions.size()) {
            // Refreshes the count and the pages before prompting, so the last answer is reflected.
            updateDoneCount();
            adapter.notifyDataSetChanged();
            showLastQuestionDialog();
            return false;
        }

        return true;
    }

    /**
     * 处理考试计时器信息 更新界面上的剩余时间
     */
    class CountdownTickListener implements ExamCountdown.CountdownListener {
        @Override
        public void onTick(long millisUntilFinished) {
            String text = formatTime(millisUntilFinished);
            Logger.debug(TAG, "millisUntilFinished -- " + millisUntilFinished);
            titleBar.getTimerView().setText(text);

            // Ticks below 900 ms are treated as the end, so the prompt appears on the final tick
            // instead of waiting for zero.
            if (millisUntilFinished < 900) {
                // 时间到了
                timeUp = true;
                showTimeUpDialog();
                countdown.cancel();
            }

        }

    }

    /**
     * 格式化时间
     */
    private String formatTime(long millisecond) {
        // 小时
        int hour = (int) (millisecond / 1000 / 60 / 60);
        // 分钟
        int minute = (int) ((millisecond / 1000 / 60) % 60);
        // 秒
        int second = (int) (millisecond % (1000 * 60) / 1000);

        String hourStr = "".concat(hour < 10 ? "0".concat(hour + "") : hour + "");
        String minuteStr = "".concat(minute < 10 ? "0".concat(minute + "") : minute + "");
        String secondStr = "".concat(second < 10 ? "0".concat(second + "") : second + "");
        String time = hourStr.equals("00") ? "" : hourStr + ":";
        time += minuteStr + ":" + secondStr;
        return time;
    }

    @Override
    protected void onDestroy() {
        // Cancels and clears the shared countdown before the question list is dropped.
        releaseTimer();
        questions.clear();
        questions = null;
        // Resets the static flags so the next exam screen starts without a stale time-up or
        // submitted state.
        submitted = false;
        timeUp = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the answer card (request 1) with RESULT_OK moves the pager. A missing
        // position extra falls back to the first question.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int currentPosition = data.getIntExtra("currentPosition", 0);
            this.currentPosition = currentPosition;
            viewFlow.setAdapter(adapter, this.currentPosition);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the title bar's back button but first shows the time-up prompt
        // again. Returning true consumes the key, so the screen is not closed by default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timeUp) {
                showTimeUpDialog();
            } else if (submitted) {
                finish();
            } else {
                showStopDialog();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * 释放时间资源
     */
    private void releaseTimer() {
        // 没有题目时计时器不会被创建
        if (countdown != null) {
            // Nulls the static reference so that later code does not see this cancelled countdown.
            countdown.cancel();
            countdown = null;
        }
    }

}
