/*
 * Exposes KeyModule.provide() as a Factory<Boolean> for ParentalCategoryGateViewModel's key-set
 * entry. get() and the static provide() both return KeyModule's constant true, and create()
 * returns one shared instance.
 */
package com.zalratra.tv.presentation.components;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ParentalCategoryGateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ParentalCategoryGateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ParentalCategoryGateViewModel_HiltModules.KeyModule.provide();
  }

  // The shared instance is built only when create() first touches this holder class, through the
  // JVM's lazy class initialization.
  private static final class InstanceHolder {
    static final ParentalCategoryGateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ParentalCategoryGateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
