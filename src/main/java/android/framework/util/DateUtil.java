/*
 * Formats and parses date strings in one shared pattern and answers time-window questions against
 * the device clock. Parse and format helpers return null or an empty string on bad input, and the
 * string checkers turn a failed parse into false. addDay and the elapsed-time checks work on
 * millisecond differences. The push-time and work-time checks instead read the current Calendar
 * hour in 12-hour form together with its AM/PM flag.
 */
package android.framework.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * Public and mutable: changing it alters parsing in addDay and in the string checkers, but
     * getToday keeps its own literal pattern.
     */
    public static String formatDateString = "yyyy-MM-dd HH:mm:ss";

    public static String addDay(String sourceDate, int addDay) {

        // Blank, unparsable, past or current dates all restart from now, so only a date still in
        // the future is shifted from its own value.
        if (StringUtil.isBlank(sourceDate) || !isAfterNow(sourceDate)) {
            sourceDate = getToday();
        }
        Date sourceDateObj = formatStringToDate(sourceDate,
                formatDateString);
        if (sourceDateObj == null) {
            sourceDateObj = new Date();
        }
        // Each day is a fixed 86,400,000 ms; for example addDay 3 gives 259,200,000 ms, and a
        // negative count moves the date back.
        long difTime = addDay * 3600000L * 24L;
        long newTime = (sourceDateObj.getTime() + difTime);
        Date newDate = new Date(newTime);
        return formatDateToString(newDate, formatDateString);
    }

    public static String formatDateToString(Date date, String pattern) {
        if (null == date || StringUtil.isBlank(pattern)) {
            return "";
        }

        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            result = format.format(date);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * The pattern must be valid and non-null, because the formatter is built outside the try: a
     * bad pattern throws, while a bad date string only yields null.
     */
    public static Date formatStringToDate(String dateStr, String pattern) {
        if (null == dateStr) {
            return null;
        }

        Date result = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        try {
            result = dateFormat.parse(dateStr);
        } catch (Exception ex) {
            System.err.println("Format string to date error!");
            ex.printStackTrace();
        }
        return result;
    }

    public static String getToday() {
        Date date = new Date();
        return formatDateToString(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getToday1() {
        Date date = new Date();
        return formatDateToString(date, "yyyy-MM-dd");
    }

    /**
     * 判断日期是否晚于现在时间
     */
    public static boolean isAfterNow(String mandatoryDate) {
        if (StringUtil.isBlank(mandatoryDate)) {
            return false;
        }

        Date date = DateUtil.formatStringToDate(mandatoryDate, formatDateString);
        if (date == null) {
            return false;
        }
        Date dateNow = new Date();
        long time = date.getTime();
        long timeNow = dateNow.getTime();
        // The test is strictly later, so a date equal to now returns false.
        if (timeNow < time) {
            return true;
        }
        return false;
    }

    /**
     * 判断日期是否属于现在时间的几小时内
     */
    public static boolean isDateNowInHours(String time, int hour) {
        if (StringUtil.isBlank(time) || hour <= 0) {
            return false;
        }

        Date date = DateUtil.formatStringToDate(time, formatDateString);
        if (date == null) {
            return false;
        }
        Date dateNow = new Date();
        long timeL = date.getTime();
        long timeNow = dateNow.getTime();
        // The difference is absolute, so past and future times inside the window both count; hour
        // 2 allows a gap below 7,200,000 ms.
        long difTime = Math.abs(timeNow - timeL);
        if (difTime < hour * 3600000L) {
            return true;
        }
        return false;
    }

    /**
     * 判断日期是否属于现在时间的几分钟内
     */
    public static boolean isDateNowInMinutes(String time, int minutes) {
        if (StringUtil.isBlank(time) || minutes <= 0) {
            return false;
        }

        Date date = DateUtil.formatStringToDate(time, formatDateString);
        if (date == null) {
            return false;
        }
        Date dateNow = new Date();
        long timeL = date.getTime();
        long timeNow = dateNow.getTime();
        long difTime = Math.abs(timeNow - timeL);
        // For example, 5 minutes means a gap below 300,000 ms; the long literal keeps the product
        // from int overflow.
        if (difTime < minutes * 60000L) {
            return true;
        }
        return false;
    }

    /**
     * 是否在推送时间段
     */
    public static boolean isPushAdTime() {
        Calendar calendar = Calendar.getInstance();
        // HOUR is 0-11 in 12-hour form, so AM with hour 9 or more means 09:00-11:59, and PM with
        // hour up to 10 means 12:00-22:59.
        int hour = calendar.get(Calendar.HOUR);
        int amOrPm = calendar.get(Calendar.AM_PM);
        if (amOrPm == Calendar.AM) {
            if (hour >= 9) {
                return true;
            } else {
                return false;
            }
        } else {
            if (hour <= 10) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 当前是否为指定的上午/下午小时
     *
     * @param Hour 小时
     * @param type 0-am,1 pm
     */
    public static boolean isValidAmPmHour(int Hour, int type) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR);
        int amOrPm = calendar.get(Calendar.AM_PM);
        // Hour must be 0-11 to ever match; for example, 3 PM is Hour 3 with type 1.
        if ((hour == Hour) && type == amOrPm) {
            return true;
        }
        return false;
    }

    /**
     * 是否在规定的工作时间段
     */
    public static boolean isWorkTime() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY
                || dayOfWeek == Calendar.SATURDAY) {
            return false;
        }
        int hour = calendar.get(Calendar.HOUR);
        int amOrPm = calendar.get(Calendar.AM_PM);
        if (amOrPm == Calendar.AM) {
            if (hour >= 9) {
                return true;
            } else {
                return false;
            }
        } else {
            // PM hour up to 6 ends the window at 18:59, giving 09:00-18:59 on weekdays only.
            if (hour <= 6) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static void main(String[] args) {
        System.out.println(formatDateToString(new Date(), formatDateString));
    }
}
