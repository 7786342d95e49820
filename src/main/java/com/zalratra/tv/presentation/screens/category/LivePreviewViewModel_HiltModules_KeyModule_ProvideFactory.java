/*
 * Supplies the LivePreviewViewModel KeyModule marker as a boxed Boolean through one shared factory
 * object.
 */
package com.zalratra.tv.presentation.screens.category;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LivePreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LivePreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialised only when first touched and only once, so every create() call
    // returns the same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LivePreviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LivePreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LivePreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
