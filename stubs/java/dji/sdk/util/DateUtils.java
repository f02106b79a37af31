// Stand-in for the vendor SDK's internal date helper (dji.sdk.util.DateUtils): the time strings
// the data recorder and the log-file pruning in DJIDrone use.
package dji.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 21 characters: the data recorder's line leaves exactly that much room for it. */
    public static String getSystemTime() {
        return new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    public static String getSystemTimeOnlyYMD() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Null when the text is no yyyy-MM-dd date. */
    public static Date string2Date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
