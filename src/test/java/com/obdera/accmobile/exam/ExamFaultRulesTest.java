package com.obdera.accmobile.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.obdera.accmobile.player.request.ResultRequest;
import com.obdera.accmobile.player.url.PlayerApi;
import com.obdera.accmobile.player.url.UrlFactory;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.schoolserver.SchoolServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the exam and practice jobs that were at fault: what deleting downloads keeps, paper parts, practice answers. */
@RunWith(RobolectricTestRunner.class)
public class ExamFaultRulesTest {

    @Before
    public void signedIn() {
        AppState.setSyncEnabled(true);
        AppState.setServerUrl("1001");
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
    public void aPracticeAnswersResultReachesTheCallbackWhetherSavedOrRefused() throws Exception {
        try (SchoolServer server = SchoolServer.start()) {
            List<Boolean> results = new ArrayList<>();
            for (String question : new String[]{"8101", "9999"}) {
                PlayerApi.SAVEWZW.put("questionID", question);
                new ResultRequest<Object>(UrlFactory.getInstance().buildUrl(PlayerApi.SAVEWZW), new ResponseCallback<Object>() {
                    @Override
                    public void onResponse(ApiResponse<Object> response) {
                        results.add(response.isSuccess());
                    }
                }).send();
                assertTrue(LocalServer.waitFor(() -> results.size() == (question.equals("8101") ? 1 : 2)));
            }
            assertEquals("[true, false]", results.toString());
        }
    }
}
