package com.obdera.accmobile.school.entity.gson;

import java.util.List;

/**
 * 有补课记录的年份及月份（Gson 解析）
 */
public class RecordDateEntity {

    private List<DateEntity> date;

    public List<DateEntity> getDate() {
        return date;
    }

    public static class DateEntity {
        private String year;
        private List<MonthEntity> month;

        public String getYear() {
            return year;
        }

        public List<MonthEntity> getMonth() {
            return month;
        }

        public static class MonthEntity {
            private String yearTime;
            private String monthTime;

            public String getYearTime() {
                return yearTime;
            }

            public String getMonthTime() {
                return monthTime;
            }
        }
    }
}
