/*
 * Supplies SyncDialogViewModel instances to Dagger from a single SyncManager provider. create()
 * only stores the provider, and get() resolves it and hands the result to newInstance, which calls
 * the constructor.
 */
package com.zalratra.tv.presentation.components;

import com.zalratra.tv.utils.SyncManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SyncDialogViewModel_Factory implements Factory<SyncDialogViewModel> {
  private final Provider<SyncManager> syncManagerProvider;

  public SyncDialogViewModel_Factory(Provider<SyncManager> syncManagerProvider) {
    this.syncManagerProvider = syncManagerProvider;
  }

  @Override
  public SyncDialogViewModel get() {
    // The SyncManager is fetched anew on each call, so sharing depends on that provider's scope.
    return newInstance(syncManagerProvider.get());
  }

  public static SyncDialogViewModel_Factory create(Provider<SyncManager> syncManagerProvider) {
    return new SyncDialogViewModel_Factory(syncManagerProvider);
  }

  public static SyncDialogViewModel newInstance(SyncManager syncManager) {
    return new SyncDialogViewModel(syncManager);
  }
}
