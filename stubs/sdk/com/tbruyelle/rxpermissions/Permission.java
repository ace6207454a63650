package com.tbruyelle.rxpermissions;

/**
 * Stand-in for RxPermissions' Permission (no version of the library is served): the answer for one
 * permission, whether it is granted and whether the system would show a rationale for it.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
