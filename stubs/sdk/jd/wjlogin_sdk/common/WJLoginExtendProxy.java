package jd.wjlogin_sdk.common;

/**
 * Stand-in for the sign-in SDK's WJLoginExtendProxy: what the app tells the service about the
 * device. The stand-in service keeps the proxy and asks it nothing.
 */
public interface WJLoginExtendProxy {

    String getUuid();

    String getArea();

    String getDeviceFinger();

    String getJMAFinger();
}
