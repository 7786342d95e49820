package com.zalratra.mobile.ui.parental;

public final class ParentalControlViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Keeps a reference to the type so that shrinking does not drop or rename it.
   */
  static ParentalControlViewModel keepFieldType;

  // Class name used as the lazy map key.
  public static String lazyClassKeyName = "com.zalratra.mobile.ui.parental.ParentalControlViewModel";
}
