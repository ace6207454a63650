package com.jd.dh.app;

import com.jingdong.common.jdreactFramework.JDReactHelper;

/**
 * The app's hooks into the React Native host framework, handed to JDReactHelper at start. The app
 * changes none of the framework's defaults.
 */
public class JDReactExtendHelperCallback extends JDReactHelper.JDReactHelperCallback {
}
