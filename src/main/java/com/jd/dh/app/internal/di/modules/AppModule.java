package com.jd.dh.app.internal.di.modules;

import dagger.Module;

/**
 * Application-wide bindings; the app has none, everything lives in ControllerModule.
 */
@Module
public class AppModule {
}
