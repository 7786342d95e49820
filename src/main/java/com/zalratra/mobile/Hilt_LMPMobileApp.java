/*
 * Creates the app-wide Hilt component on first request and injects the application's fields before
 * Application.onCreate runs. The component manager holds a supplier that builds the singleton
 * component with an ApplicationContextModule bound to this instance, and generatedComponent
 * delegates to it. The injected flag limits injection to one pass, even if hiltInternalInject is
 * called again.
 */
package com.zalratra.mobile;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LMPMobileApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerLMPMobileApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_LMPMobileApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection happens before super.onCreate, so a subclass that calls super first has its fields
    // set as soon as that call returns.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((LMPMobileApp_GeneratedInjector) generatedComponent()).injectLMPMobileApp(UnsafeCasts.<LMPMobileApp>unsafeCast(this));
    }
  }
}
