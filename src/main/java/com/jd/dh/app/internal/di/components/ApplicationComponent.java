package com.jd.dh.app.internal.di.components;

import com.jd.dh.app.internal.di.modules.AppModule;
import com.jd.dh.app.internal.di.modules.ControllerModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The app's component, built once by DoctorHelperApplication; each screen asks it for a
 * ControllerComponent.
 */
@Singleton
@Component(modules = AppModule.class)
public interface ApplicationComponent {
    ControllerComponent newControllerComponent(ControllerModule controllerModule);
}
