package com.obdera.accmobile.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.exam.dao.ExamPaperDao;
import com.obdera.accmobile.exam.dao.FavoriteManager;
import com.obdera.accmobile.exam.dao.PaperDao;
import com.obdera.accmobile.exam.dao.QuestionDao;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.Question;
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

    private static void download(String centerId, int paperId, String... questionIds) {
        ExamPaper paper = new ExamPaper();
        paper.setPaperId(paperId);
        paper.setPaperViewId("v" + paperId);
        new ExamPaperDao().insert(paper, centerId);
        for (int i = 0; i < questionIds.length; i++) {
            QuestionDao.save(new Gson().fromJson("{\"questionID\":\"" + questionIds[i] + "\"}", Question.class),
                    String.valueOf(paperId), i);
        }
    }

    @Test
    public void deletingACentresDownloadsKeepsTheQuestionsOfWrongAnswersAndFavourites() {
        download("7", 70, "wrong", "favourite", "right", "untouched");
        download("8", 80, "otherCentre");
        ExamDbManager answers = ExamDbManager.getInstance(RuntimeEnvironment.getApplication());
        answers.saveAnswer("v70", "wrong", "B", false);
        answers.saveAnswer("v70", "right", "A", true);
        FavoriteManager.addFavorite("7", "v70", 70, "favourite", AppState.getUserId(), "1");

        QuestionDao.deleteByCenter("7");

        assertNotNull(QuestionDao.getQuestion("wrong"));
        assertNotNull(QuestionDao.getQuestion("favourite"));
        assertNull(QuestionDao.getQuestion("right"));
        assertNull(QuestionDao.getQuestion("untouched"));
        assertNotNull(QuestionDao.getQuestion("otherCentre"));
        assertEquals(1, answers.getErrorQuestions().size());
        assertEquals(1, FavoriteManager.getFavoriteQuestions(AppState.getUserId()).size());
        assertFalse(PaperDao.isDownloaded("70", "7"));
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
