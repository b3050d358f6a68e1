package com.solbelia.gxxc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    // Date的完整格式
    public final static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    // Date的纯时间格式
    public final static String TIME_PATTERN = "HH:mm:ss";

    /**
     * @return date and time followed by the day of week
     * @param seconds
     *            timestamp in seconds
     */
    public static String formatWithWeekday(long seconds) {
        // The trailing E appends the day of week in the default locale, so the text differs
        // between Chinese and English devices.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E");
        // Seconds are scaled to milliseconds as a long; 1538726902 becomes 1538726902000 without
        // int overflow.
        return formatter.format(new Date(seconds * 1000L));
    }

    /**
     * @param seconds
     *            timestamp in seconds
     */
    public static int yearsAgo(long seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        String year = formatter.format(new Date(seconds * 1000L));
        // Only calendar years are compared, so a timestamp from last December already counts as
        // one year ago.
        return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(year);
    }

    /**
     * @param dateStr
     *            "yyyy-MM-dd"
     */
    public static Date parseDate(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // Parsing uses the default time zone, so the returned instant is local midnight of
            // that day.
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            // On a malformed string the error is only printed and null is returned, so callers
            // must check for null.
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param millis
     *            timestamp in milliseconds
     */
    public static String formatDateTime(long millis) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(millis));
    }

    /**
     * @param dateStr
     *            "yyyy-MM-dd HH:mm"
     */
    public static Date parseDateMinute(String dateStr) {
        // The pattern has no seconds; a string such as "2018-10-05 16:01" parses, while a
        // date-only string fails and yields null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 解析Date
     *
     * @param formatPattern
     *            时间日期格式
     * @param date
     *            字符串时间
     * @return 解析后得到的时间
     */
    public static Date parseWithPattern(String formatPattern, String date) {
        // Any pattern accepted by SimpleDateFormat works here; a bad pattern throws
        // IllegalArgumentException, which is not caught.
        SimpleDateFormat formatter = new SimpleDateFormat(formatPattern);
        Date parsedDate = null;
        try {
            parsedDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * @param secondTime
     *            timestamp in seconds
     */
    public static boolean isToday(long secondTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(secondTime * 1000L);
        Date nowDate = new Date();
        // Today is decided by comparing formatted local dates, so the result depends on the device
        // time zone. The null check on date never fails because date was just constructed.
        return date != null && formatter.format(nowDate).equals(formatter.format(date));
    }

    /**
     * @return "03月02日\n16:01"
     * @param secondTime
     *            timestamp in seconds
     */
    public static String formatMonthDayTimeLines(long secondTime) {
        // The newline splits the output into two lines, date on the first and time on the second.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日\nHH:mm");
        return formatter.format(new Date(secondTime * 1000L));
    }

    /**
     * @return "03月02日 16:01"
     * @param secondTime
     *            timestamp in seconds
     */
    public static String formatMonthDayTime(long secondTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
        return formatter.format(new Date(secondTime * 1000L));
    }

    /**
     * @param seconds
     *            timestamp in seconds
     */
    public static String formatDate(long seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(seconds * 1000L));
    }

    /**
     * @param millis
     *            timestamp in milliseconds
     */
    public static String formatDateMinute(long millis) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(new Date(millis));
    }

    /**
     * @param seconds
     *            "1538726902"
     * @return "yyyy-MM-dd"
     */
    public static String formatEpochDate(String seconds) {
        // Unparseable input returns an empty string rather than null.
        String date = "";
        try {
            long time = Long.parseLong(seconds);
            date = formatDate(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param seconds
     *            timestamp in seconds
     */
    public static String formatMonthDay(long seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        return formatter.format(new Date(seconds * 1000L));
    }

    /**
     * @param seconds
     *            timestamp in seconds
     */
    public static String formatYearMonth(long seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        return formatter.format(new Date(seconds * 1000L));
    }

    /**
     * @param seconds
     *            "1538726902"
     * @return "MM/dd"
     */
    public static String formatEpochMonthDay(String seconds) {
        // Unparseable input returns an empty string rather than null.
        String date = "";
        try {
            long time = Long.parseLong(seconds);
            date = formatMonthDay(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param seconds
     *            timestamp in seconds
     */
    public static String formatTimeOfDay(long seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(new Date(seconds * 1000L));
    }

    /**
     * @param seconds
     *            "1538726902"
     * @return "HH:mm"
     */
    public static String formatEpochTime(String seconds) {
        // Unparseable input returns an empty string rather than null.
        String date = "";
        try {
            long time = Long.parseLong(seconds);
            date = formatTimeOfDay(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @param millis
     *            timestamp in milliseconds
     * @return "01-31 23:06"
     */
    public static String formatMonthDayMinute(long millis) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        return formatter.format(new Date(millis));
    }

    /**
     * @param seconds
     *            timestamp in seconds
     * @return "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDateTimeSeconds(long seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date(seconds * 1000L));
    }

    /**
     * @param seconds
     *            timestamp in seconds
     * @return "yyyyMMddHHmmss"
     */
    public static String formatCompactDateTime(long seconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(new Date(seconds * 1000L));
    }

    /**
     * @param seconds
     *            "1538726902"
     * @return "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatEpochDateTime(String seconds) {
        // Unparseable input returns an empty string rather than null.
        String date = "";
        try {
            long time = Long.parseLong(seconds);
            date = formatDateTimeSeconds(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Input has no separator between date and time, as in "2018-10-0516:01", and is parsed in the
     * default time zone; returns 0 when parsing fails.
     */
    public static long parseUtcMillis(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        Date parsed = null;
        long time = 0;
        try {
            parsed = formatter.parse(date);
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // The UTC calendar only receives an existing instant, so the millis equal
            // parsed.getTime(); the UTC zone does not shift the value.
            calendar.clear();
            calendar.setTime(parsed);
            time = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * @param millis
     *            timestamp in milliseconds
     * @return "今天H:m" or "明天H:m", otherwise ""
     */
    public static String formatRelativeDay(long millis) {
        Calendar nowCalendar = Calendar.getInstance();
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
        int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

        // This is the same Calendar object as nowCalendar, not a copy; the now values must be read
        // before setTime overwrites it.
        Calendar specifiedCalendar = nowCalendar;
        specifiedCalendar.setTime(new Date(millis));
        int specifiedYear = specifiedCalendar.get(Calendar.YEAR);
        int specifiedMonth = specifiedCalendar.get(Calendar.MONTH) + 1;
        int specifiedDay = specifiedCalendar.get(Calendar.DAY_OF_MONTH);
        int specifiedHour = specifiedCalendar.get(Calendar.HOUR_OF_DAY);
        int specifiedMinute = specifiedCalendar.get(Calendar.MINUTE);

        String date = "";
        if (nowYear == specifiedYear && nowMonth == specifiedMonth) {
            if (nowDay == specifiedDay) {
                // Hour and minute are not zero-padded, so 9:05 shows as "今天9:5".
                date = "今天" + specifiedHour + ":" + specifiedMinute;
            }
            // Going back one day from the specified date and matching today's day means the
            // specified date is tomorrow; both checks require the same year and month, so tomorrow
            // across a month boundary returns "".
            specifiedCalendar.add(Calendar.DAY_OF_MONTH, -1);
            if (nowDay == specifiedCalendar.get(Calendar.DAY_OF_MONTH)) {
                date = "明天" + specifiedHour + ":" + specifiedMinute;
            }
        }

        return date;
    }

    /**
     * @param seconds
     *            时长（秒）
     */
    public static String formatDuration(long seconds) {
        String timeString = null;
        // 90061 seconds gives 1天1小时1分钟.
        long days = seconds / (60 * 60 * 24);
        long hours = seconds % (60 * 60 * 24) / (60 * 60);
        long minutes = seconds % (60 * 60) / 60;
        if (days > 0) {
            timeString = days + "天";
            if (hours > 0) {
                timeString += hours + "小时";
            }
            if (minutes > 0) {
                timeString += minutes + "分钟";
            }
        } else if (hours > 0) {
            timeString = hours + "小时";
            if (minutes > 0) {
                timeString += minutes + "分钟";
            }
        } else if (minutes >= 0) {
            timeString = minutes + "分钟";
        }
        return timeString;
    }

}
