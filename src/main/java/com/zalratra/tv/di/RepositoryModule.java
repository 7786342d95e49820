package com.zalratra.tv.di;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/** The repositories all have @Inject constructors, so this module adds no binding. */
@Module
@InstallIn(SingletonComponent.class)
public final class RepositoryModule {
  /**
   * Private, since the module has no provider methods and needs no instance.
   */
  private RepositoryModule() {}
}
