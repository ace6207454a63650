package com.jingdong.common.jdreactFramework.preload;

import android.os.Bundle;

/**
 * Stand-in for the vendor React Native framework's module description
 * (com.jingdong.common.jdreactFramework.preload.JDReactModuleEntity): the plug-in (bundle) name,
 * the module name and the launch parameters.
 */
public class JDReactModuleEntity {

    private final String bundleName;
    private final String moduleName;
    private final Bundle params;

    public JDReactModuleEntity(String bundleName, String moduleName, Bundle params) {
        this.bundleName = bundleName;
        this.moduleName = moduleName;
        this.params = params;
    }

    public String getModuleName() {
        return moduleName;
    }

    public Bundle getParams() {
        return params;
    }
}
