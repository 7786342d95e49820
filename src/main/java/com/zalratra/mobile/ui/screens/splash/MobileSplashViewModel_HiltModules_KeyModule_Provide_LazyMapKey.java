package com.zalratra.mobile.ui.screens.splash;

/**
 * Must equal MobileSplashViewModel's full class name. Renaming or moving the class means changing
 * it.
 */
public final class MobileSplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the type so that shrinking does not drop or rename it.
   */
  static MobileSplashViewModel keepFieldType;

  // Class name used as the lazy map key.
  public static String lazyClassKeyName = "com.zalratra.mobile.ui.screens.splash.MobileSplashViewModel";
}
