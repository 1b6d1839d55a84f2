package lib.base.common.util;

public class TextFormatUtil {

    /** Masks the middle of a phone number, e.g. 13812345678 becomes 138****5678. */
    public static String format(String phone) {
        if (phone == null || phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
