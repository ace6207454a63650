package jd.cdyjy.jimcore.core.tcp.core;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS sockets of the long connection: a TLS context with the platform's trusted certificates
 * (made anew each time, so a changed trust store is seen).
 */
public class DefaultSSLSocketFactory {

    public static SSLSocketFactory getSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }
}
