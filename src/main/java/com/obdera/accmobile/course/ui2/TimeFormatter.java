/*
 * Formats millisecond durations as Chinese hour-minute-second text and checks whether two
 * timestamps fall on the same local day.
 */
package com.obdera.accmobile.course.ui2;

import java.util.TimeZone;

public class TimeFormatter {

    /**
     * 换算为本地时区的天数（抹去不满一天的部分）
     */
    private static long toEpochDay(long milliseconds) {
        // Adding the zone offset before dividing by 86,400,000 puts the day boundary at local
        // midnight rather than UTC midnight.
        long epochDay = (milliseconds + TimeZone.getDefault()
                .getOffset(milliseconds)) / (24 * 60 * 60 * 1000);
        return epochDay;
    }

    public static String formatDuration(double duration) {
        String time;
        try {
            time = formatSeconds((int) duration);
        } catch (Exception e) {
            time = "--";
        }
        return time;
    }

    private static String formatSeconds(int millis) {
        String returnDuration;
        // Input is milliseconds: 3,725,000 ms is 3725 s, or 62 minutes, so the hour branch gives
        // 01小时02分05秒, while 125,000 ms gives 02分05秒.
        int duration = millis / 1000;
        if (duration <= 0) {
            returnDuration = "00分00秒";
        } else if (duration / 60 < 60) {
            int minute = duration / 60;
            int second = duration % 60;
            returnDuration = padTwoDigits(minute) + "分" + padTwoDigits(second)
                    + "秒";
        } else if (duration / 60 / 60 > 99) {
            // 360,000 s (100 hours) or more is capped at this text; 99 hours still prints
            // normally.
            returnDuration = "99小时59分59秒";
        } else {
            int hour = duration / 60 / 60;
            int minute = duration / 60 % 60;
            int second = duration - hour * 3600 - minute * 60;
            returnDuration = padTwoDigits(hour) + "小时" + padTwoDigits(minute)
                    + "分" + padTwoDigits(second) + "秒";
        }

        return returnDuration;
    }

    /**
     * 判断是否是同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        long diff = time1 - time2;
        boolean sameDay = false;
        // The one-day window is checked first, and pairs inside it must still share a local day:
        // 23:00 and 01:00 the next day are two hours apart but return false.
        if ((diff < 24 * 60 * 60 * 1000) && (diff > -24 * 60 * 60 * 1000)) {
            if (toEpochDay(time1) == toEpochDay(time2)) {
                sameDay = true;
            }
        }

        return sameDay;
    }

    private static String padTwoDigits(int value) {
        // Only 0 to 9 are padded, so 7 gives "07" while 12 and negative values are left as they
        // are.
        if (value >= 0 && value < 10)
            return "0" + Integer.toString(value);
        else
            return "" + value;
    }
}
