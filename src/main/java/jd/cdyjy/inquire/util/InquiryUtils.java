/*
 * Builds a comma-separated list of quoted inquiry sids for SQL text.
 */
package jd.cdyjy.inquire.util;

import com.jd.dh.app.api.Bean.InquireBean;

import java.util.List;
import java.util.Locale;

public class InquiryUtils {

    /**
     * A null list returns null and an empty list returns an empty string. The sids a and b give
     * "a","b", with a comma added only before the second and later items.
     */
    public static String inquiryIdsForSql(List<InquireBean> inquiryList) {
        String idsForSql = null;
        if (inquiryList != null) {
            final StringBuilder sb = new StringBuilder();
            for (InquireBean bean : inquiryList) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(String.format(Locale.CHINA, "\"%s\"", bean.getSid()));
            }
            idsForSql = sb.toString();
        }
        return idsForSql;
    }

}
