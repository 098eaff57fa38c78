/*
 * Stores one serialized CachedExam per user, course, paper and exam center in two places: the
 * app's private files directory and a copy under external storage when an SD card is present. Save
 * writes the private file first and then copies it byte for byte to the external path, load
 * prefers the private file, and clear removes both, so the two files share one name built by
 * buildCacheFileName. The rest are exam-page helpers: requesting self-selected questions, toggling
 * favorites online or offline, building per-question ExamStatus maps from index items, and opening
 * the FAQ page for a question.
 */
package com.obdera.accmobile.exam.newexam.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.AppLogger;
import com.obdera.accmobile.app.analytics.CourseBuyDialog;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamSelfRequest;
import com.obdera.accmobile.exam.entity.ExamStatus;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.dao.FavoriteManager;
import com.obdera.accmobile.exam.newexam.data.entities.CachedExam;
import com.obdera.accmobile.exam.newexam.data.entities.ExamIndexItem;
import com.obdera.accmobile.exam.newexam.data.entities.ExamScore;
import com.obdera.accmobile.exam.newexam.data.local.db.ExamDbManager;
import com.obdera.accmobile.exam.service.ExamParamBuilder;
import com.obdera.accmobile.exam.task.ExamTask;
import com.obdera.accmobile.faq.activities.FaqAboutActivity;
import com.obdera.accmobile.faq.entity.FaqAboutItem;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 考试页面缓存工具
 */
public class ExamCacheUtil {

    // ==================== 缓存操作 ====================

    /**
     * 加载缓存的考试（私有或临时文件）
     */
    public static CachedExam loadCachedExam(Context context, ExamPaper paper,
                                            ExamCenter examCenter, CourseDetail course) {
        // Any failure below, including a corrupt file or an unexpected class in the stream, is
        // caught and leaves the result null, so callers must treat null as "no cache".
        CachedExam result = null;
        try {
            if (context != null) {
                File privateFile = new File(getCacheFilePath(context, paper, examCenter, course));
                File tempFile = null;
                if (StorageUtil.hasSdCard()) {
                    tempFile = new File(getTempFilePath(paper, examCenter, course));
                }
                // 按优先级选择文件
                File cacheFile = privateFile.exists() ? privateFile
                        : (tempFile != null && tempFile.exists() ? tempFile : null);
                if (cacheFile != null && cacheFile.exists()) {
                    ObjectInputStream ois = new ObjectInputStream(new FileInputStream(cacheFile)) {
                        // 临时文件在外部存储上，只读出考试缓存这一个类
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            // Any class descriptor other than CachedExam throws
                            // InvalidClassException, which the outer catch turns into a null
                            // result.
                            if (!CachedExam.class.getName().equals(desc.getName())) {
                                throw new InvalidClassException(desc.getName());
                            }
                            return super.resolveClass(desc);
                        }
                    };
                    result = (CachedExam) ois.readObject();
                    ois.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存考试到缓存（私有目录 + 临时目录）
     */
    public static void saveCachedExam(Context context, ExamCenter examCenter,
                                      ExamPaper paper, CachedExam cached, CourseDetail course) {
        // A cached exam whose state is 1 is never written, and any existing files are left as they
        // are.
        if (context == null || cached.getState() == 1) {
            return;
        }
        try {
            // 保存到私有目录
            File privateFile = new File(getCacheFilePath(context, paper, examCenter, course));
            // The old file is deleted and its parent directories created first, because the name
            // contains user and course subdirectories that may not exist yet.
            FileUtil.deleteFile(privateFile.getAbsolutePath());
            FileUtil.createDir(privateFile.getParent());
            privateFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(privateFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(cached);
            oos.close();
            fos.close();

            // 复制到临时目录
            if (StorageUtil.hasSdCard()) {
                File tempFile = new File(getTempFilePath(paper, examCenter, course));
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                FileUtil.createDir(tempFile.getParent());
                tempFile.createNewFile();
                // The return value of copyFile is ignored; a failed copy leaves an empty or
                // partial external file, and the private file is still the one that load prefers.
                copyFile(privateFile, tempFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除缓存
     */
    public static void clearCache(Context context, ExamPaper paper, ExamCenter examCenter,
                                  CourseDetail course) {
        try {
            if (context != null) {
                // Both locations are removed independently, so a missing private file does not
                // stop the external one from being deleted.
                File privateFile = new File(getCacheFilePath(context, paper, examCenter, course));
                File tempFile = null;
                if (StorageUtil.hasSdCard()) {
                    tempFile = new File(getTempFilePath(paper, examCenter, course));
                }
                if (privateFile.exists()) {
                    FileUtil.deleteFile(privateFile.getAbsolutePath());
                }
                if (tempFile != null && tempFile.exists()) {
                    FileUtil.deleteFile(tempFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否有任意一个考试类型的缓存
     */
    public static boolean hasAnyCachedSection(ArrayList<ExamPaper> papers,
                                              ExamCenter examCenter, CourseDetail course) {
        // Only the external copy is checked, so a paper cached only in the private directory does
        // not count; an empty list returns false.
        for (ExamPaper paper : papers) {
            if (hasTempFile(paper, examCenter, course)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查临时文件是否存在
     */
    public static boolean hasTempFile(ExamPaper paper, ExamCenter examCenter, CourseDetail course) {
        File tempFile = null;
        // Without an SD card this always reports false.
        if (StorageUtil.hasSdCard()) {
            tempFile = new File(getTempFilePath(paper, examCenter, course));
        }
        return tempFile != null && tempFile.exists();
    }

    /**
     * 获取缓存文件路径（私有目录）
     */
    public static String getCacheFilePath(Context context, ExamPaper paper, ExamCenter examCenter, CourseDetail course) {
        // The file name already begins with "/", so plain concatenation yields a path inside the
        // files directory.
        return context.getFilesDir().getAbsolutePath() + buildCacheFileName(paper, examCenter, course);
    }

    /**
     * 获取缓存文件路径（临时目录，SD卡）
     */
    public static String getTempFilePath(ExamPaper paper, ExamCenter examCenter, CourseDetail course) {
        // The external path is storage root + "/" + the configured downloadpath + "/exam_temp" +
        // the shared file name.
        String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        tempPath += ConfigManager.getInstance().getConfig().getProperty("downloadpath") + "/exam_temp" +
                buildCacheFileName(paper, examCenter, course);
        return tempPath;
    }

    /**
     * 构建缓存文件名
     */
    public static String buildCacheFileName(ExamPaper paper,
                                            ExamCenter examCenter, CourseDetail course) {
        // The result has the form
        // "/_<userId>/<courseId>/<paperName>_<paperId>_<partId>_<centerName>_<centerCode>_<centerId>".
        // For example, user 7, course 3, paper "A/B" with ids 10 and 2, and center "C", "X", 5
        // give "/_7/3/A-B_10_2_C_X_5". Slashes are replaced only in the paper name, so it cannot
        // add directory levels.
        return "/_" + AppState.getUserId() + "/" + course.getCourseId() +
                "/" + paper.getName().replace("/", "-") + "_" + paper.getPaperId()
                + "_" + paper.getPartId() + "_" +
                examCenter.getName() + "_" + examCenter.getCode() + "_" + examCenter.getCenterId();
    }

    // ==================== 业务逻辑 ====================

    /**
     * 请求自选题目，失败时发送消息 15
     */
    public static void requestSelfQuestions(Context context, ExamSelfRequest request, Handler handler) {
        // Course id, point id and count become the query parameters appended to the exam API base
        // plus the self-question endpoint, both read from config.
        Map params = new ExamParamBuilder(context).buildParams(request.getCourseId(), request.getPointId(),
                request.getCount());
        String url = StringUtil.buildUrl(ConfigManager.getInstance().getConfig().getProperty("examapi")
                + ConfigManager.getInstance().getConfig().getProperty("EXAM_GET_SELF_QUES"), params);
        BaseApplication.getInstance().addToRequestQueue(new ExamTask(handler, context, url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the handler gets an empty message with what = 15; the
                        // success path is left to ExamTask.
                        handler.sendEmptyMessage(15);
                    }
                }));
    }

    /**
     * 保存本地记录
     */
    private static void saveLocalRecord(boolean isParsed, String examKey, String examId, ExamPaper examPaper) {
        // A true flag cancels the favorite for the key and id, and false adds it with the given
        // paper. Database errors are only logged, so callers cannot tell whether the change was
        // made.
        try {
            if(isParsed) {
                ExamDbManager.getInstance(ModelApplication.context).cancelFavorite(examKey, examId);
            }else{
                ExamDbManager.getInstance(ModelApplication.context).addFavorite(examKey, examId, examPaper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏/取消收藏，联网时保存记录，没联网时在本地记录并提示
     * @return  始终为 true
     */
    public static boolean toggleFavorite(Activity mActivity, boolean isParsed, String qid,
                                         ExamCenter examCenter, ExamPaper examPaper) {

        // Online and logged in, the change goes to ExamDbManager; online but logged out, only the
        // login dialog is shown and nothing is recorded.
        if (NetworkUtil.isConnected(ModelApplication.context)) {
            if (AppState.isLoggedIn()) {
                saveLocalRecord(isParsed, qid, examCenter.getCenterId(), examPaper);          //保存记录
            } else {
                (new CourseBuyDialog(mActivity)).showLoginDialog(ModelApplication.context.getString(
                        R.string.course_not_buy_course_faq_download_exam));
            }
            return true;
        } else {                                //网络未连接：已在本地记录则移除，否则添加
            if (FavoriteManager.isFavorite(qid, AppState.getUserId())) {
                FavoriteManager.removeFavorite(qid, AppState.getUserId());           //取消收藏
                ToastUtil.showToast(BaseApplication.context, R.string.local_fav_cancel);
            } else {
                FavoriteManager.addFavorite(examCenter.getCenterId(),
                        examPaper.getPaperViewId(), examPaper.getPaperId(),           //添加缓存
                        qid, AppState.getUserId(), "1");
                ToastUtil.showToast(BaseApplication.context, R.string.local_fav_need_net);
            }
            return true;
        }
    }

    /**
     * 仅在网络可用时保存记录
     */
    public static boolean saveRecordIfOnline(boolean isParsed, String examKey, String examId) {
        if (NetworkUtil.isConnected(ModelApplication.context)) {
            // A null paper is passed, so this path suits cancelling; adding a favorite this way
            // stores no paper.
            saveLocalRecord(isParsed, examKey, examId, null);

            return true;
        } else {
            ToastUtil.showToast(BaseApplication.context, R.string.global_no_internet);
            // Offline, nothing is saved and false is returned after the no-internet toast.
            return false;
        }
    }

    /**
     * 从缓存Map获取状态，不存在则创建空状态
     */
    public static ExamStatus getCachedStatus(HashMap<String, ExamStatus> cacheMap,
                                             String cacheKey) {
        // A missing key gets a fresh empty status that is not put back into the map, so each call
        // for that key returns a new object.
        ExamStatus status = cacheMap.get(cacheKey);
        if (status == null) {
            status = createEmptyStatus(cacheKey);
        }
        return status;
    }

    /**
     * 收集索引项中的唯一名称
     */
    public static ArrayList<String> collectUniqueNames(ArrayList<ExamIndexItem> items) {
        // The names gathered are question ids, kept in first-seen order. Each check scans the
        // list, so the cost grows with the square of the item count.
        ArrayList<String> names = new ArrayList<>();
        for (ExamIndexItem item : items) {
            if (!names.contains(item.getQuestionId())) {
                names.add(item.getQuestionId());
            }
        }
        return names;
    }

    /**
     * 判断成绩是否有效
     */
    public static boolean isScoreValid(ExamScore score) {
        // For subjective items the answer must be empty and the score empty or zero; for the rest
        // only an empty answer counts.
        return score.isSubjective()
                ? StringUtil.isEmpty(score.getAnswer())
                && (StringUtil.isEmpty(score.getScore() + "") || score.getScore() == 0 || score.getScore() == 0)
                : StringUtil.isEmpty(score.getAnswer());
    }

    // ==================== 题型相关 ====================

    /**
     * 获取题型标签（支持字符串）
     */
    public static String parseTypeLabel(String typeStr) {
        String typeLabel = "";
        try {
            // A non-numeric string is caught and logged, and the empty initial label is returned.
            int type = Integer.parseInt(typeStr);
            switch (type) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return typeLabel;
    }

    /**
     * 获取题型标签（支持int）
     */
    public static String getTypeLabelById(int typeId) {

        String typeName = "";
        // Every listed id and the default case leave the name as the empty string it starts with.
        switch (typeId) {
            case 1:
                typeName = "";
                break;
            case 2:
                typeName = "";
                break;
            case 3:
                typeName = "";
                break;
            case 4:
                typeName = "";
                break;
            case 5:
                typeName = "";
                break;
            case 6:
                typeName = "";
                break;
            case 7:
                typeName = "";
                break;
            case 8:
                typeName = "";
                break;
            case 9:
                typeName = "";
                break;
            case 10:
                typeName = "";
                break;
            case 11:
                typeName = "";
                break;
            case 12:
                typeName = "";
                break;
            case 13:
                typeName = "";
                break;
            case 14:
                typeName = "";
                break;
            case 15:
                typeName = "";
                break;
            case 16:
                typeName = "";
                break;
            case 17:
                typeName = "";
                break;
            case 18:
                typeName = "";
                break;
            case 19:
                typeName = "";
                break;
            case 20:
                typeName = "";
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * 判断题型是否为 1
     */
    public static boolean isType1(int typeId) {

        return typeId == 1;
    }

    /**
     * 判断题型是否为 2
     */
    public static boolean isType2(int typeId) {

        return typeId == 2;
    }

    /**
     * 判断题型是否为 3
     */
    public static boolean isType3(int typeId) {

        return typeId == 3;
    }

    /**
     * 构建状态Map，题型变化时开始新的分组并重新计数
     */
    public static HashMap<String, ExamStatus> buildStatusMap(ArrayList<ExamIndexItem> indexItems) {
        // An empty or null list yields an empty map rather than null, so callers can look up keys
        // without a null check.
        HashMap<String, ExamStatus> cacheMap = new HashMap<>();
        if (indexItems == null || indexItems.size() == 0) {
            return cacheMap;
        }

        String preTypeLabel = null;
        int sectionCount = 0;
        int questionCount = 0;

        for (int i = 0; i < indexItems.size(); i++) {
            // The counter is incremented before the check so that, when the label stays the same,
            // it holds this question's 1-based position in the current section.
            questionCount++;
            String typeId = indexItems.get(i).getTypeId() + "";
            String typeLabel = ExamCacheUtil.parseTypeLabel(typeId);
            String cacheKey = indexItems.get(i).getQuestionId();

            // A section starts at the first item and whenever the label differs from the previous
            // item's. Labels A, A, B give section/index pairs (1,1), (1,2), (2,1).
            if (preTypeLabel == null || !preTypeLabel.equals(typeLabel)) {
                sectionCount++;
                questionCount = 1;
            } else {
                typeLabel = preTypeLabel;
            }

            ExamStatus status = new ExamStatus();
            status.setQuestionId(cacheKey);
            status.setTypeName(typeLabel);
            status.setState(0);
            status.setSectionIndex(sectionCount);
            status.setIndexInSection(questionCount);
            // Items sharing a question id overwrite each other, so the later item's numbering
            // wins.
            cacheMap.put(cacheKey, status);
            preTypeLabel = typeLabel;
        }
        return cacheMap;
    }

    /**
     * 构建状态Map，按整体顺序连续计数
     */
    public static HashMap<String, ExamStatus> buildStatusMapByGroup(
            ArrayList<ExamIndexItem> indexItems) {

        HashMap<String, ExamStatus> cacheMap = new HashMap<>();
        if (indexItems == null || indexItems.size() == 0) {
            return cacheMap;
        }
        String preTypeLabel = null;
        int questionCount = 0;

        for (int i = 0; i < indexItems.size(); i++) {
            questionCount++;
            String typeId = indexItems.get(i).getTypeId() + "";
            String typeLabel = ExamCacheUtil.parseTypeLabel(typeId);
            String cacheKey = indexItems.get(i).getQuestionId();


            // Labels are still computed, but numbering ignores them: every status gets section 0
            // and a running index, so three items get 1, 2, 3.
            if (preTypeLabel != null && preTypeLabel.equals(typeLabel)) {
                typeLabel = preTypeLabel;
            }

            ExamStatus status = new ExamStatus();
            status.setQuestionId(cacheKey);
            status.setTypeName(typeLabel);
            status.setState(0);
            status.setSectionIndex(0);
            status.setIndexInSection(questionCount);
            // As in buildStatusMap, a repeated question id keeps only its last position.
            cacheMap.put(cacheKey, status);
            preTypeLabel = typeLabel;
        }
        return cacheMap;
    }

    // ==================== 工具方法 ====================

    /**
     * 创建空状态
     */
    public static ExamStatus createEmptyStatus(String cacheKey) {
        // Only the id and an empty type name are set; state, section and index keep whatever
        // ExamStatus defaults to.
        ExamStatus status = new ExamStatus();
        status.setQuestionId(cacheKey);
        status.setTypeName("");
        return status;
    }

    /**
     * 文件复制工具
     */
    public static boolean copyFile(File from, File to) {
        try {
            InputStream fis = new FileInputStream(from);
            FileOutputStream fos = new FileOutputStream(to);
            // The file is copied in 7 KB chunks until read returns a non-positive count at end of
            // stream.
            byte[] buf = new byte[1024 * 7];
            int i;
            while ((i = fis.read(buf)) > 0) {
                fos.write(buf, 0, i);
            }
            fos.close();
            fis.close();
            // True means the whole stream was written; any exception is logged and reported as
            // false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在考试问题中点击答疑时打开答疑页面
     */
    public static void openFaqForExam(Context context, ExamCenter examCenter,
                                      ExamPaper examPaper, Question question, int purposeCode) {
        FaqAboutItem faqItem = new FaqAboutItem();
        faqItem.setQuestionId(question.getQuestionId());
        String string = "";

        // With both center and paper given, the center id is parsed as an Integer (a non-numeric
        // id throws NumberFormatException) and the title becomes "centerName-paperName". A null
        // center name leaves the title empty.
        if (examCenter != null && examPaper != null) {
            if (!TextUtils.isEmpty(examCenter.getCenterId())) {
                faqItem.setCenterId(Integer.valueOf(examCenter.getCenterId()));
            }
            if (examCenter.getName() != null) {
                string = examCenter.getName() + "-"
                        + examPaper.getName();
            }
        } else {
            // Without center or paper, the question's own center id is required, and the method
            // returns without opening anything when it is empty.
            if (TextUtils.isEmpty(question.getCenterId())) {
                return;
            }
            faqItem.setCenterId(Integer.valueOf(question.getCenterId()));
        }
        // Chapter name and title get the same string, which is empty in the fallback branch.
        faqItem.setCategory(16);
        faqItem.setChapterName(string);
        AppLogger.log("" + string);
        faqItem.setTitle(string);
        Intent intent = new Intent(context,
                FaqAboutActivity.class);
        intent.putExtra("faq", faqItem);
        // The context starts the activity directly, so a non-Activity context may need a new-task
        // flag that is not set here.
        context.startActivity(intent);
    }
}
