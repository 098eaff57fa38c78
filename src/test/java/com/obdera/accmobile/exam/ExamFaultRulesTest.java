package com.obdera.accmobile.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.exam.dao.FavoriteManager;
import com.obdera.accmobile.exam.dao.PaperDao;
import com.obdera.accmobile.exam.dao.QuestionDao;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.net.loader.ExamDataLoader;
import com.obdera.accmobile.exam.net.type.ExamRequestType;
import com.obdera.accmobile.exam.newexam.data.local.db.ExamDbManager;
import com.obdera.accmobile.exam.task.ExamPaperLoader;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.wzwpractice.activity.TrainDetailActivity;
import com.obdera.framework.util.CacheUtil;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.schoolserver.SchoolServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules under the exam and practice jobs that were at fault: what deleting downloads keeps, paper parts, practice answers. */
@RunWith(RobolectricTestRunner.class)
public class ExamFaultRulesTest {

    @Before
    public void signedIn() {
        AppState.setSyncEnabled(true);
        AppState.setServerUrl("1001");
        CacheUtil.init(RuntimeEnvironment.getApplication()); // a launcher test's app may still hold its cache flags
    }

    @Test
    public void deletingACentresDownloadsKeepsWrongAnswersAndFavouritesAndItsPapersAreNoLongerDownloaded() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            ExamPaperLoader loader = new ExamPaperLoader(RuntimeEnvironment.getApplication());
            loader.getPaperList("3011");
            loader.getQuestionList("4011", 0, "401");
            ExamDbManager answers = ExamDbManager.getInstance(RuntimeEnvironment.getApplication());
            answers.saveAnswer("4011", "6001", "B", false);
            answers.saveAnswer("4011", "6003", "A", true);
            FavoriteManager.addFavorite("3011", "4011", 401, "6002", AppState.getUserId(), "1");

            QuestionDao.deleteByCenter("3011");

            assertNotNull(QuestionDao.getQuestion("6001"));
            assertNotNull(QuestionDao.getQuestion("6002"));
            assertNull(QuestionDao.getQuestion("6003"));
            assertEquals("[6001]", ids(answers.getErrorQuestions()));
            assertEquals("[6002]", ids(FavoriteManager.getFavoriteQuestions(AppState.getUserId())));
            // the paper list, as it reloads from the server, counts the paper as not downloaded
            List<Boolean> loaded = new ArrayList<>();
            ExamDataLoader<ExamPaper> papers = new ExamDataLoader<>(ExamRequestType.PAPER, new ResponseCallback<ExamPaper>() {
                @Override
                public void onResponse(ApiResponse<ExamPaper> response) {
                    loaded.add(response.isSuccess());
                }
            });
            ExamRequestType.PAPER.addParam("centerID", "3011");
            papers.setLoadTypes(new int[]{0});
            papers.load();
            assertTrue(LocalServer.waitFor(() -> loaded.contains(true)));
            assertEquals("0", PaperDao.getPapers("3011", "1001").get(0).getDownloadFlag());
        }
    }

    private static String ids(List<Question> questions) {
        List<String> ids = new ArrayList<>();
        for (Question q : questions) {
            ids.add(q.getQuestionId());
        }
        return ids.toString();
    }

    @Test
    public void eachPaperOfACentreGetsItsPartByItsOwnViewId() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            new ExamPaperLoader(RuntimeEnvironment.getApplication()).getPaperList("3011");
            List<String> asked = new ArrayList<>();
            for (SchoolServer.Call call : server.calls) {
                if (call.path.endsWith("EXAM_QZ_PAPERPART_INTERFACE")) {
                    asked.add(call.params.get("paperViewID"));
                }
            }
            assertEquals("[4011, 4021]", asked.toString());
            List<String> parts = new ArrayList<>();
            for (ExamPaper paper : PaperDao.getPapers("3011", "1001")) {
                parts.add(paper.getPartId());
            }
            assertEquals("[5011, 5021]", parts.toString());
        }
    }

    @Test
    public void aPracticeItemSavesItsOwnQuestionAndOnlyASavedAnswerSaysSo() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            for (int question : new int[]{8101, 9999}) {
                ShadowToast.reset();
                int before = server.calls.size();
                Robolectric.buildActivity(TrainDetailActivity.class, new Intent().putExtra("questionID", question)).setup();
                assertTrue(LocalServer.waitFor(() -> server.calls.size() > before
                        && server.calls.get(server.calls.size() - 1).path.endsWith("SAVEQUESTIONANWSER")));
                assertEquals(String.valueOf(question), server.calls.get(server.calls.size() - 1).params.get("questionID"));
                LocalServer.waitFor(() -> ShadowToast.shownToastCount() > 0);
                assertEquals(question == 8101 ? "提交成功" : null, ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
