package com.zalratra.mobile.ui.screens.splash;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MobileSplashViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  // Boxes the primitive, because Factory works on the object type.
  @Override
  public Boolean get() {
    return provide();
  }

  // Hands back one shared instance, which works because the factory holds no state.
  public static MobileSplashViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MobileSplashViewModel_HiltModules.KeyModule.provide();
  }

  // Holder class so the single instance is built lazily and thread-safely on first use.
  private static final class InstanceHolder {
    static final MobileSplashViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MobileSplashViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
