/*
 * Exposes KeyModule.provide() as a Factory<Boolean> for SyncDialogViewModel's key-set entry. Both
 * get() and the static provide() return KeyModule's constant true.
 */
package com.zalratra.tv.presentation.components;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SyncDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SyncDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SyncDialogViewModel_HiltModules.KeyModule.provide();
  }

  // The single shared instance is built only when create() first reads this holder, through the
  // JVM's lazy class initialization.
  private static final class InstanceHolder {
    static final SyncDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SyncDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
