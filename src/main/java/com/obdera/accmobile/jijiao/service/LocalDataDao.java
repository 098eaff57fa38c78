/*
 * Static SQLite helpers over AppDatabase for the home-page cache, provinces with their regions,
 * and saved login accounts. Most writes upsert by running an update first and inserting only when
 * no row changed. Readers walk a cursor and copy columns into bean setters. The province and
 * account tables use column names that differ from the bean fields, so the save and read methods
 * for each table must keep the same column-to-field mapping. getProvinces fills each province's
 * regions by calling getRegions with its pid.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.bean.CwareDetail;
import com.obdera.accmobile.jijiao.bean.Region;
import com.obdera.accmobile.jijiao.bean.SubjectGroup;
import com.obdera.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalDataDao {
	/**
	 * 存储省份信息
	 * 
	 * @param myCollege
	 */
	public static void saveProvince(SubjectGroup myCollege) {
		// Keyed on subjectId: pid takes subjectId, code takes typeName, position takes
		// subjectName, title takes areaId, exam takes startTime and simulation takes endTime.
		// getProvinces reads them back in the same pairs.
		String[] selectionArgs = new String[] { myCollege.getSubjectId() };
		ContentValues values = new ContentValues();
		values.put("pid", myCollege.getSubjectId());
		values.put("code", myCollege.getTypeName());
		values.put("position", myCollege.getSubjectName());
		values.put("title", myCollege.getAreaId());
		values.put("exam", myCollege.getStartTime());
		values.put("simulation", myCollege.getEndTime());
		long count = AppDatabase.getInstance().update("BASE_PROVINCE", values,
				"pid= ?", selectionArgs);
		// update returns the number of changed rows, so 0 means no row had this pid, and a new row
		// is inserted.
		if (count <= 0) {
			AppDatabase.getInstance().insert("BASE_PROVINCE", null, values);
		}
	}

	/**
	 * 存储地区信息
	 * @param myRegion
	 */
	public static void saveRegion(Region myRegion) {
		// A region is keyed on both parent id and region id, so the same rid under two parents
		// gives two rows.
		String[] selectionArgs = new String[] { myRegion.getParentId(),
				myRegion.getId() };
		ContentValues values = new ContentValues();
		values.put("pid", myRegion.getParentId());
		values.put("rid", myRegion.getId());
		values.put("code", myRegion.getCode());
		values.put("title", myRegion.getTitle());
		values.put("IsShowReg", myRegion.getShowRegion());
		values.put("isOpenAllFuncs", myRegion.getOpenAllFuncs());
		values.put("LockScreenSecond", myRegion.getLockScreenSecond());
		values.put("isFree", myRegion.getFree());
		values.put("areaId", myRegion.getAreaId());

		values.put("exam", myRegion.getExam());
		values.put("simulation", myRegion.getSimulation());

		long count = AppDatabase.getInstance().update("BASE_REGION", values,
				"pid= ? and rid = ?", selectionArgs);
		if (count <= 0) {
			AppDatabase.getInstance().insert("BASE_REGION", null, values);
		}
	}

	/**
	 * 缓存首页数据
	 * 
	 * @param signId
	 * @param json
	 */
	public static void saveHomeCache(String signId, String json) {
		ContentValues values = new ContentValues();
		String[] selectionArgs = new String[] { signId };
		values.put("signID", signId);
		values.put("json", json);
		long count = AppDatabase.getInstance().update("home_cache", values,
				"signID = ? ", selectionArgs);
		if (count <= 0) {
			AppDatabase.getInstance().insert("home_cache", null, values);
		}
	}

	/**
	 * 获取首页缓存数据
	 * 
	 * @param signId
	 */
	public static String getHomeCache(String signId) {
		// Returns the json of the first matching row, or an empty string when nothing is cached
		// for this signID.
		Cursor cursor = AppDatabase.getInstance().rawQuery(
				"select json from home_cache where signID =? ",
				new String[] { signId });
		String json = "";
		if (cursor.moveToNext()) {
			json = cursor.getString(0);
		}
		cursor.close();
		return json;
	}

	/**
	 * 获取账号信息
	 */
	public static List<CwareDetail> getLoginAccounts() {
		// The most recently updated accounts come first: rows sort by the date part of updateTime,
		// then by its time part, both descending.
		Cursor mResultCursor = AppDatabase.getInstance()
				.rawQuery("select * from loginAccount order by date(updateTime) desc,time(updateTime) desc",
						null);
		String isOpenAllFuncs, agentId, areaId, code, isPay, memberId, openCourse, title, uid, userId, provinceId, provinceName, updateTime, lockScreenSecond, simulation, exam;
		List<CwareDetail> lists = null;
		// With no rows the method returns null rather than an empty list.
		if (mResultCursor != null && mResultCursor.getCount() > 0) {
			lists = new ArrayList<CwareDetail>();
			while (mResultCursor.moveToNext()) {
				CwareDetail bf = new CwareDetail();
				isOpenAllFuncs = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("isOpenAllFuncs"));
				agentId = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("agentId"));
				areaId = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("areaId"));
				code = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("code"));
				isPay = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("isPay"));
				memberId = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("memberId"));
				openCourse = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("openCourse"));
				title = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("title"));
				uid = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("uid"));
				userId = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("userId"));
				provinceId = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("provinceId"));

				provinceName = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("provinceName"));

				updateTime = mResultCursor
						.getString(mResultCursor
								.getColumnIndex("updateTime"));
				lockScreenSecond = mResultCursor.getString(mResultCursor
						.getColumnIndex("LockScreenSecond"));

				// Columns land in CwareDetail fields of other names: isOpenAllFuncs in remark,
				// agentId in cwareType, areaId in duration, code in cwareId, isPay in score,
				// memberId in coverUrl, openCourse in sortOrder, title in videoUrl, uid in
				// viewCount, userId in totalSeconds, provinceId in status, LockScreenSecond in
				// createDate, provinceName in teacherName and updateTime in publishDate.
				bf.setRemark(isOpenAllFuncs);
				// These integer columns are parsed outside any try, so each must hold integer text
				// or NumberFormatException leaves the method.
				bf.setCwareType(Integer.parseInt(agentId));
				bf.setDuration(Integer.parseInt(areaId));
				bf.setCwareId(Integer.parseInt(code));
				bf.setScore(Integer.parseInt(isPay));
				bf.setCoverUrl(memberId);
				bf.setSortOrder(Integer.parseInt(openCourse));
				bf.setVideoUrl(title);
				bf.setViewCount(Integer.parseInt(uid));
				bf.setTotalSeconds(Integer.parseInt(userId));
				bf.setStatus(Integer.parseInt(provinceId));
				bf.setCreateDate(lockScreenSecond);
				bf.setTeacherName(provinceName);
				bf.setPublishDate(updateTime);
				// isSimulation and isExam are read under their own try. An exception there skips
				// the rest of this block, but the row is still added.
				try {
					simulation = mResultCursor
							.getString(mResultCursor
									.getColumnIndex("isSimulation"));
					bf.setStudyProgress(Integer.parseInt(simulation));
					exam = mResultCursor
							.getString(mResultCursor
									.getColumnIndex("isExam"));
					bf.setPlayCount(Integer.parseInt(exam));
				} catch (Exception e) {
					e.printStackTrace();
				}
				lists.add(bf);
			}
		}
		mResultCursor.close();
		return lists;
	}

	/**
	 * 获取userId
	 * 
	 * @param uid
	 * @param areaId
	 */
	public static String getUserId(String uid, String areaId) {
		// Returns the userId of the first account that matches uid and areaId, or an empty string.
		Cursor cursor = AppDatabase.getInstance().rawQuery(
				"select userId from loginAccount where uid=? and areaId=?",
				new String[] { uid, areaId });
		String userId = "";
		if (cursor.moveToNext()) {
			userId = cursor.getString(0);
		}
		cursor.close();
		return userId;
	}

	/**
	 * 获取在读区域信息
	 */
	public static List<SubjectGroup> getProvinces() {
		Cursor cursor = null;
		List<SubjectGroup> lists = null;
		try {
			cursor = AppDatabase.getInstance().rawQuery(
					"select * from BASE_PROVINCE order by position asc",
					null);
			// moveToFirst already fails on an empty result, and in that case the method returns
			// null.
			if (cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					lists = new ArrayList<SubjectGroup>();
					String pid;
					SubjectGroup bean;
					do {
						bean = new SubjectGroup();
						pid = cursor
								.getString(cursor
										.getColumnIndex("pid"));
						bean.setSubjectId(pid);
						bean.setTypeName(cursor
								.getString(cursor
										.getColumnIndex("code")));
						bean.setSubjectName(cursor
								.getString(cursor
										.getColumnIndex("position")));
						bean.setAreaId(cursor
								.getString(cursor
										.getColumnIndex("title")));
						bean.setStartTime(cursor
								.getString(cursor
										.getColumnIndex("exam")));
						bean.setEndTime(cursor
								.getString(cursor
										.getColumnIndex("simulation")));
						// Each province runs its own region query, one per row.
						bean.setRegions(getRegions(pid));
						lists.add(bean);
					} while (cursor.moveToNext());
					return lists;
				}
			}
		} catch (Exception e) {
			// An exception during the loop is printed, and the provinces read so far are returned;
			// the finally block closes the cursor on every path.
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lists;

	}

	/**
	 * 获取地区信息
	 * 
	 * @param pid
	 */
	public static List<Region> getRegions(String pid) {
		Cursor cursor = null;
		List<Region> lists = null;
		try {
			cursor = AppDatabase.getInstance().rawQuery(
					"select * from BASE_REGION where pId=?",
					new String[] { pid });
			if (cursor.moveToFirst() && cursor.getCount() > 0) {
				lists = new ArrayList<Region>();
				do {
					Region bean = new Region();
					bean.setId(cursor.getString(cursor
							.getColumnIndex("rid")));
					bean.setCode(cursor.getString(cursor
							.getColumnIndex("code")));
					bean.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					bean.setShowRegion(cursor.getString(cursor
							.getColumnIndex("IsShowReg")));
					bean.setOpenAllFuncs(cursor.getString(cursor
							.getColumnIndex("isOpenAllFuncs")));
					bean.setLockScreenSecond(cursor.getString(cursor
							.getColumnIndex("LockScreenSecond")));
					bean.setExam(cursor.getString(cursor
							.getColumnIndex("exam")));
					bean.setSimulation(cursor.getString(cursor
							.getColumnIndex("simulation")));
					bean.setFree(cursor.getString(cursor
							.getColumnIndex("isFree")));
					bean.setAreaId(cursor
							.getString(cursor
									.getColumnIndex("areaId")));
					lists.add(bean);
				} while (cursor.moveToNext());
				return lists;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lists;
	}

	/**
	 * 更新账号信息
	 * 
	 * @param data
	 */
	public static void updateLoginAccount(CwareDetail data) {
		try {
			// Keyed on uid and areaId, taken from viewCount and duration as in getLoginAccounts. provinceId, provinceName
			// and LockScreenSecond are left unchanged, and updateTime comes from publishDate. The
			// 14 params must follow the placeholder order.
			String where = "update loginAccount set isOpenAllFuncs=?, agentId=? ,areaId=? ,code=? ,isPay=? ,memberId=? ,openCourse=? ,title=? ,userId=?,updateTime=?,isSimulation=?,isExam=? where uid=? and areaId=?";
			Object[] params = { data.getRemark(), data.getCwareType(),
					data.getDuration(), data.getCwareId(), data.getScore(),
					data.getCoverUrl(), data.getSortOrder(),
					data.getVideoUrl(), data.getTotalSeconds(),
					data.getPublishDate(),
					data.getStudyProgress(), data.getPlayCount(),
					data.getViewCount(), data.getDuration() };
			// No row is inserted when uid and areaId match nothing; new accounts go through
			// insertLoginAccount instead.
			AppDatabase.getInstance().execSQL(where, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新登录时间
	 */
	public static void updateLoginTime(String uid) {
		try {
			// With no areaId in the where clause, every area of this uid gets the new updateTime,
			// which moves those accounts to the front of getLoginAccounts.
			String where = "update loginAccount set updateTime=? where uid=?";
			String now = DateUtil.formatDate(new Date());
			Object[] params = { now, uid };
			AppDatabase.getInstance().execSQL(where, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取某个地区的锁屏秒数
	 * 
	 * @param rid
	 */
	public static String getRegionLockSecond(String rid) {
		// Returns LockScreenSecond of the first region with this rid, or an empty string. Only rid
		// is matched, so when a rid sits under several parents the first row found wins.
		String lockScreenSecond = "";
		Cursor cursor = AppDatabase.getInstance()
				.rawQuery("select LockScreenSecond from BASE_REGION where rid =? ",
						new String[] { rid });
		if (cursor.moveToNext()) {
			lockScreenSecond = cursor.getString(0);
		}
		cursor.close();
		return lockScreenSecond;
	}

	/**
	 * 清除region表
	 */
	public static void clearRegions() {
		AppDatabase.getInstance().execute(
				"delete from BASE_REGION");
	}

	/**
	 * 判断某个账号是否存在
	 * 
	 * @param uid
	 * @param areaId
	 */
	public static boolean hasLoginAccount(String uid, String areaId) {
		// A failing query counts as no account; otherwise any matching row makes the result true.
		boolean has = false;
		String[] selectionArgs = new String[] { uid, areaId };
		Cursor cursor;
		try {
			cursor = AppDatabase.getInstance().rawQuery(
					"select * from loginAccount where uid=? and areaId=?",
					selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (cursor != null && cursor.getCount() > 0) {
			has = true;
		}
		cursor.close();
		return has;
	}

	/**
	 * 插入账号信息
	 * 
	 * @param data
	 */
	public static void insertLoginAccount(CwareDetail data) {
		try {
			// The 16 values follow the column list in order and use the same field-to-column pairs
			// that getLoginAccounts reads back, such as viewCount into uid and totalSeconds into
			// userId.
			Object[] params = { data.getRemark(), data.getCwareType(),
					data.getDuration(), data.getCwareId(), data.getScore(),
					data.getCoverUrl(), data.getSortOrder(),
					data.getVideoUrl(), data.getViewCount(),
					data.getTotalSeconds(), data.getStatus(),
					data.getTeacherName(), data.getPublishDate(),
					data.getCreateDate(), data.getStudyProgress(),
					data.getPlayCount() };
			AppDatabase.getInstance().execSQL(
					"insert into loginAccount(isOpenAllFuncs, agentId ,areaId ,code ,isPay ,memberId ,openCourse ,title ,uid ,userId,provinceId,provinceName,updateTime,LockScreenSecond,isSimulation,isExam) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取某个代理的锁屏秒数
	 * 
	 * @param agentId
	 */
	public static String getAgentLockSecond(String agentId) {
		String lockScreenSecond = "";
		Cursor cursor = AppDatabase.getInstance()
				.rawQuery("select LockScreenSecond from loginAccount where agentId =? ",
						new String[] { agentId });
		// Several accounts can share an agentId; the first row returned supplies the value, or an
		// empty string is returned when none match.
		if (cursor.moveToNext()) {
			lockScreenSecond = cursor.getString(0);
		}
		cursor.close();
		return lockScreenSecond;
	}

	/**
	 * 删除账号信息
	 * 
	 * @param uid
	 * @param areaId
	 */
	public static void deleteLoginAccount(String uid, String areaId) {
		try {
			// Removes only the account for this uid in this area; the same uid in other areas
			// stays.
			String where = "delete from loginAccount where uid =? and areaId=?";
			Object[] params = { uid, areaId };
			AppDatabase.getInstance().execSQL(where, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
