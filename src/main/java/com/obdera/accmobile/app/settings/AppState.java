/*
 * Holds app-wide session and course values as static members that any screen can read or set. Some
 * live in plain static fields, which start as empty strings, false or null and last only while the
 * process runs. Others pass straight through to AppPreferences. The second half adds more names
 * for the same stores, so differently named methods can read or write one value; for example,
 * getUid, getMemberId and getServerUrl all return getUusid. A few getters return fixed values or
 * read the configuration.
 */
package com.obdera.accmobile.app.settings;

import com.obdera.accmobile.course.entity.CourseTag;
import com.obdera.framework.util.ConfigManager;

/**
 * App参数设置类
 * 
 */
public class AppState {
	//无用
	private static boolean autoSync = true;
	private static String name = "";
	private static String address = "";
	private static String token = "";
	private static String nickname = "";
	private static boolean loggedIn = false;
	private static String avatarUrl = "";
	private static String sessionId = "";
	private static String deviceId = "";
	private static String channelCode = "";
	private static String schoolId = "";
	/**
	 * Set only by setUserId; until then getUserId answers the signed-in user's id (getServerUrl).
	 */
	private static String userId;
	private static CourseTag currentCourse;
	private static int tabIndex;

	private static String studyId = "";


	public static void setTabIndex(int tabIndex) {
		AppState.tabIndex = tabIndex;
	}

	public static int getTabIndex() {
		return tabIndex;
	}

	/**
	 * Passes through to AppPreferences; setAutoLogin and isAgreed reach the same stored flag.
	 */
	public static  void setPlanne(boolean autoLogin){
		AppPreferences.getInstance().setPlanne(autoLogin);
	}

	public static boolean isPlanne(){
		return AppPreferences.getInstance().isPlanne();
	}

	public static void setSchoolId(String schoolId) {
		AppState.schoolId = schoolId;
	}

	public static String getSchoolId() {
		return schoolId;
	}

	public static void setStudyId(String studyId) {
		AppState.studyId = studyId;
	}

	public static String getStudyId() {
		return studyId;
	}


    public static void setCurrentCourse(CourseTag currentCourse) {
        AppState.currentCourse = currentCourse;
    }

    public static CourseTag getCurrentCourse() {
        return currentCourse;
    }


    public static void setName(String name) {
		AppState.name = name;
	}

    public static String getName() {
        return name;
    }

	public static void setAddress(String address) {
		AppState.address = address;
	}

    public static String getAddress() {
        return address;
    }

	/**
	 * Stores through AppPreferences. setServerUrl also writes here, and getUusid, getUid,
	 * getMemberId, getServerUrl and getUserId (while userId is null) read it back.
	 */
	public static void setUusid(String serverUrl) {
		AppPreferences.getInstance().setUusid(serverUrl);
	}

	/**
	 * setDeviceModel writes here too, and getSessionToken reads it back through getUserName.
	 */
	public static void setUserName(String deviceModel) {
		AppPreferences.getInstance().setUserName(deviceModel);
	}

	/**
	 * setRegion writes the same stored value, and getDeviceToken reads it back through getSid.
	 */
	public static void setSid(String region) {
		AppPreferences.getInstance().setSid(region);
	}
	/**
	 * 用户是否登录
	 * @param loggedIn
	 *
	 */
	public static void setLogin(Boolean loggedIn) {
		// Takes a boxed Boolean, so the boolean from setSyncEnabled is autoboxed; isLogin,
		// isLogged and isSyncing all read the stored result.
		AppPreferences.getInstance().setLogin(loggedIn);
	}

	public static boolean isLogin() {
		return AppPreferences.getInstance().isLogin();
	}

	/**
	 * 班主任是否登录
	 */
	public static void setSchoolTeacher(Boolean isTeacher) {
		// setPushEnabled writes here too, and isNetworkReady reads it back through
		// isSchoolTeacher.
		AppPreferences.getInstance().setSchoolTeacher(isTeacher);
	}

	public static boolean isSchoolTeacher() {
		return AppPreferences.getInstance().isSchoolTeacher();
	}

	public static String getUusid() {
		return AppPreferences.getInstance().getUusid();
	}

	public static String getUserName() {
		return AppPreferences.getInstance().getUserName();
	}

	public static String getSid() {
		return AppPreferences.getInstance().getSid();
	}

	public static void setToken(String token) {
		AppState.token = token;
	}

	public static String getToken() {
		return token;
	}

	public static void setNickname(String nickname) {
		AppState.nickname = nickname;
	}

	public static String getNickname() {
		return nickname;
	}



	/**
	 * Sets only the in-memory flag, which is separate from the value setLogin stores; setIsBuy and
	 * setBuyState write this same field.
	 */
	public static void setLoggedIn(boolean loggedIn) {
		AppState.loggedIn = loggedIn;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}


	public static void setAvatarUrl(String avatarUrl) {
        AppState.avatarUrl = avatarUrl;
    }

	public static String getAvatarUrl() {
        return avatarUrl;
    }

	public static void setSessionId(String sessionId) {
        AppState.sessionId = sessionId;
    }

	public static void setDeviceId(String deviceId) {
        AppState.deviceId = deviceId;
    }

	/**
	 * getChannel returns what is stored here, through getUserSex.
	 */
	public static void setUserSex(String authCookie) {
		AppPreferences.getInstance().setUserSex(authCookie);
	}

	/**
	 * getLanguage returns what is stored here, through getUserNickName.
	 */
	public static void setUserNickName(String accessKey) {
		AppPreferences.getInstance().setUserNickName(accessKey);
	}

	public static String getUserSex() {
		return AppPreferences.getInstance().getUserSex();
	}


	public static String getUserNickName() {
		return AppPreferences.getInstance().getUserNickName();
	}


	public static void setUserId(String userId) {
		AppState.userId = userId;
	}

	public static String getUserId() {
		// Falls back on each call rather than copying: until setUserId runs, every call reads the
		// current stored uusid, so a later setServerUrl changes the answer, and setUserId(null)
		// brings the fallback back.
		return userId != null ? userId : getServerUrl();
	}

	// ---- Other names callers use for the values above, and the few values only they need ----

	private static String subjectId = "";
	/**
	 * These course fields start as empty strings and live only in this process's memory.
	 */
	private static String courseId = "";
	private static String courseName = "";
	private static String courseCode = "";
	private static String courseEduId = "";
	private static String cwareId = "";
	private static String cwareUrl = "";
	private static String accessKey = "";

	/** The signed-in user's id (the one setServerUrl stores). */
	public static String getServerUrl() {
		return getUusid();
	}

	public static void setServerUrl(String uid) {
		setUusid(uid);
	}

	public static String getUid() {
		return getUusid();
	}

	public static String getMemberId() {
		return getUusid();
	}

	/** The signed-in user's name (the one setDeviceModel stores). */
	public static String getSessionToken() {
		return getUserName();
	}

	public static void setDeviceModel(String userName) {
		setUserName(userName);
	}

	/** The session id of the login (the one setRegion stores). */
	public static String getDeviceToken() {
		return getSid();
	}

	public static void setRegion(String sid) {
		setSid(sid);
	}

	/** Whether a user is signed in, kept across restarts. */
	public static boolean isSyncing() {
		return isLogin();
	}

	public static boolean isLogged() {
		return isLogin();
	}

	public static void setSyncEnabled(boolean loggedIn) {
		setLogin(loggedIn);
	}

	public static void setAutoLogin(boolean autoLogin) {
		setPlanne(autoLogin);
	}

	public static boolean isAgreed() {
		return isPlanne();
	}

	/** Whether the user is a school class teacher, kept across restarts. */
	public static void setPushEnabled(boolean isTeacher) {
		setSchoolTeacher(isTeacher);
	}

	public static boolean isNetworkReady() {
		return isSchoolTeacher();
	}

	/**
	 * Writes its own AppPreferences value, separate from the one setUserSex stores, although both
	 * take a parameter named authCookie.
	 */
	public static void setAuthCookie(String authCookie) {
		AppPreferences.getInstance().setAuthCookie(authCookie);
	}

	/**
	 * Kept only in memory, separate from the value setUserNickName stores.
	 */
	public static void setAccessKey(String accessKey) {
		AppState.accessKey = accessKey;
	}

	public static String getChannel() {
		return getUserSex();
	}

	public static String getLanguage() {
		return getUserNickName();
	}

	public static String getDeviceId() {
		return deviceId;
	}

	/** The purchase flag of the course in hand, as the course screens set it. */
	public static void setIsBuy(boolean isBuy) {
		// Writes the same loggedIn field as setLoggedIn and setBuyState, so isLoggedIn returns
		// whichever of them ran last.
		setLoggedIn(isBuy);
	}

	public static void setBuyState(boolean isBuy) {
		setLoggedIn(isBuy);
	}

	public static void setSubjectId(String subjectId) {
		AppState.subjectId = subjectId;
	}

	public static String getSubjectId() {
		return subjectId;
	}

	/**
	 * The plain and Edu names read and write the one subjectId field, so the value from whichever
	 * setter ran last is the one returned.
	 */
	public static String getEduSubjectId() {
		return subjectId;
	}

	public static void setEduSubjectId(String eduSubjectId) {
		AppState.subjectId = eduSubjectId;
	}

	public static void setCourseEduId(String courseEduId) {
		AppState.courseEduId = courseEduId;
	}

	/** The course ware about to play, and its address. */
	public static void setCwareId(String cwareId) {
		AppState.cwareId = cwareId;
	}

	public static void setCwareUrl(String cwareUrl) {
		AppState.cwareUrl = cwareUrl;
	}

	public static void setCourseId(String courseId) {
		AppState.courseId = courseId;
	}

	public static void setCourseName(String courseName) {
		AppState.courseName = courseName;
	}

	public static void setCourseCode(String courseCode) {
		AppState.courseCode = courseCode;
	}

	/** Platform source of this app: "1", the phone. */
	public static String getPlatform() {
		return "1";
	}

	/** No business unit is set on the phone app. */
	public static String getBui() {
		return "";
	}

	/** The site domain of the configuration, e.g. "@alpha.example". */
	public static String getDomain() {
		// Looked up from ConfigManager on every call; nothing is cached here.
		return ConfigManager.getInstance().getProperty("domain");
	}
}
