/*
 * Calendar-day helpers: daysBetween counts whole days between two dates after cutting both to
 * local midnight, formatDate and parseDate wrap SimpleDateFormat with fallbacks, and
 * isWithinValidPeriod combines them to test a stored subject end date against today.
 */
package com.obdera.accmobile.jijiao.util;

import android.annotation.SuppressLint;

import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.service.CourseDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * 计算两个日期之间相差的天数
	 * @param smdate 较早的时间
	 * @param bdate  较晚的时间
	 * @return 相差天数
	 */
	public static int daysBetween(Date smdate, Date bdate) {
		Calendar cal = Calendar.getInstance();  
		cal.setTime(smdate);  
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// Both dates are cut to midnight so the time of day is ignored: a time late one evening
		// and one early the next morning give 1, not 0.
		smdate = cal.getTime();
		cal.setTime(bdate);  
		cal.set(Calendar.HOUR_OF_DAY,0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND,0);
		bdate = cal.getTime();  
		// Rounding instead of truncating absorbs days of 23 or 25 hours across daylight-saving
		// shifts; a negative result means bdate is earlier.
		return (int) Math.round((bdate.getTime() - smdate.getTime()) / (1000.0 * 60 * 60 * 24));
	}
	
	@SuppressLint("SimpleDateFormat") 
	public static String formatDate(Date date,String pattern){
		if(date!=null){
			SimpleDateFormat sf=new SimpleDateFormat(pattern);
			return sf.format(date);
		}else{
			// A null date yields the pattern text itself.
			return pattern;
		}
	}

	@SuppressLint("SimpleDateFormat") 
	public static Date parseDate(String date,String pattern){
		Date curDate = null;
		SimpleDateFormat sf=new SimpleDateFormat(pattern);
		try {
			curDate = sf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			// On a parse failure the current time is returned instead of null.
			curDate = new Date();
		}
		return curDate;
	}
	
	public static boolean isWithinValidPeriod(NavItem matchingNav) {
		String endTime = CourseDao.getSubjectEndDate(UserPrefs.getUid(), matchingNav.getSubtitle());
		int restDays = 29;
		if(!"".equals(endTime)){
			Date endDate = DateUtils.parseDate(endTime, "yyyy/MM/dd");
			Date currentDate = new Date();
			restDays = DateUtils.daysBetween(currentDate,endDate);
		}
		// With no stored end date the default 29 passes; otherwise an end date of tomorrow gives 1
		// and passes, while today gives 0 and fails.
		return restDays>0;
	}
}
