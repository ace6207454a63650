package jd.wjlogin_sdk.common;

/**
 * Stand-in for the sign-in SDK's DevelopType: the service environment to use. The stand-in service
 * runs on the device whatever is chosen.
 */
public class DevelopType {

    public static final int PRODUCT = 0;
}
