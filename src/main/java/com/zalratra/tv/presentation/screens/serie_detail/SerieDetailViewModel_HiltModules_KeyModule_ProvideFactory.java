/*
 * Exposes KeyModule's constant true as a Factory<Boolean>. create returns one shared instance kept
 * in a nested holder class, which is initialized on first access. get boxes the value it delegates
 * for.
 */
package com.zalratra.tv.presentation.screens.serie_detail;

import dagger.internal.Factory;

public final class SerieDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SerieDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SerieDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SerieDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SerieDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
