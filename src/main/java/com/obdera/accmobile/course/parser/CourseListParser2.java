/*
 * Parses the major list in "coursesMsg" into Chapter objects, each holding its PlayerState
 * subjects. Every major is saved or updated through MajorDao. When the major has subjects, its
 * stored subjects are deleted and the valid ones are saved through SubjectDao. Only majors with at
 * least one subject that has a courseID are returned. If nothing is collected, whether from a
 * missing key, a parse failure or no valid subjects, the cached majors from MajorDao.getAll() are
 * returned instead.
 */
package com.obdera.accmobile.course.parser;

import android.text.Html;
import android.text.TextUtils;

import com.obdera.accmobile.course.cache.MajorDao;
import com.obdera.accmobile.course.cache.SubjectDao;
import com.obdera.accmobile.course.entity.Chapter;
import com.obdera.accmobile.course.entity.PlayerState;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.request.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 描述:获取专业列表结果的解析
 */
@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
public class CourseListParser2 extends BaseParser<Chapter> {

	@Override
	public List<Chapter> parse(ApiResponse<Chapter> apiResponse,
                                    String response) {
		List<Chapter> courseLists = null;
		try {
			JSONObject all = new JSONObject(response);
			if (all.has("coursesMsg")) {
				courseLists = new ArrayList<Chapter>();
				JSONArray array = all.optJSONArray("coursesMsg");
				int num = array.length();
				if (num > 0) {
					for (int i = 0; i < num; i++) {
						JSONObject obj = array.optJSONObject(i);
						if (obj != null) {
							Chapter chapter = new Chapter();
							ArrayList<PlayerState> eduSubjectList = new ArrayList<PlayerState>();
							String courseEduId = obj.optString("courseEduID").trim();
							chapter.setCourseEduId(courseEduId);
							chapter.setCourseEduName(obj.optString("courseEduName"));
							// The key is read as spelled. When it is absent, the array position i
							// becomes the sequence.
							chapter.setMajorSequence(obj.optInt("majorSeqence",i));
							// 添加或更新
							MajorDao.saveOrUpdate(chapter);

							if (obj.has("subjectList")) {
								JSONArray subjectArray = obj.optJSONArray("subjectList");
								int size = subjectArray.length();
								if (size > 0) {
									// 写数据库之前将原来的数据删除
									SubjectDao.deleteByMajor(chapter.getCourseEduId());
									for (int j = 0; j < size; j++) {
										JSONObject subjectObj = subjectArray
												.optJSONObject(j);
										// 保证courseID不为空为有效
										String courseId = subjectObj.optString("courseID");
										// Entries without a courseID are skipped.
										if (!TextUtils.isEmpty(courseId)) {
											PlayerState eduSubject = new PlayerState();
											eduSubject.setEduSubjectId(subjectObj.optString(
													"eduSubjectID").trim());
											String eduSubjectName = subjectObj.optString(
													"eduSubjectName");
											try{
												// Html.fromHtml strips markup and resolves entities
												// in the name. If it throws, the raw name is kept.
												eduSubjectName = Html.fromHtml(eduSubjectName).toString().trim();
											}catch (Exception e){
												e.printStackTrace();
											}
											eduSubject.setEduSubjectName(eduSubjectName);
											eduSubject.setMobileTitle(subjectObj.optString("mobileTitle"));
											// The title field carries the trimmed courseID.
											eduSubject.setTitle(subjectObj.optString("courseID").trim());
											eduSubject.setBoardId(subjectObj.optString("boardID"));
											// Sequence is the original array index, so skipped
											// entries leave gaps. If entry 1 has no courseID, the
											// stored sequences are 0 and 2.
											eduSubject.setSequence(j);
											SubjectDao.save(eduSubject, chapter);
											eduSubjectList.add(eduSubject);
										}
									}
									if(eduSubjectList!=null && !eduSubjectList.isEmpty()){
										chapter.setSubjectList(eduSubjectList);
										courseLists.add(chapter);
									}

								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The fallback also covers a partly filled run that failed before any major was added.
		if (courseLists == null || courseLists.isEmpty()) {
			try {
				courseLists = MajorDao
						.getAll();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return courseLists;
	}
}
