package com.jd.dh.app.ui;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * An activity without status bar (splash, guide, picture preview).
 */
public abstract class BaseFullScreenActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
