package jd.cdyjy.jimcore.core.http;

/**
 * Fixed values of the IM HTTP calls: the scheme, the image host for relative picture URLs, and
 * the appId and dataType of the inquiry actions.
 */
public class HttpType {
    public static final String HTTP_TYPE = "https://";
    public static final String HTTP_IMG = HTTP_TYPE + "img.example/";
    public static final String APPID = "jd.doctor";
    public static final String DATA_TYPE = "diag";
}
