package util;

import java.util.Calendar;
import java.util.Date;

public abstract class DateUtils {

    /**
     * Adds calendar days to date; negative values go back.
     */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }
}
