/*
 * Sets the deviceTypeHolder field on an LMPMobileApp instance. injectMembers asks the stored
 * provider for a value at injection time and hands it to the static injectDeviceTypeHolder, which
 * can also be called directly with a ready value.
 */
package com.zalratra.mobile;

import com.zalratra.tv.utils.DeviceTypeHolder;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LMPMobileApp_MembersInjector implements MembersInjector<LMPMobileApp> {
  private final Provider<DeviceTypeHolder> deviceTypeHolderProvider;

  public LMPMobileApp_MembersInjector(Provider<DeviceTypeHolder> deviceTypeHolderProvider) {
    this.deviceTypeHolderProvider = deviceTypeHolderProvider;
  }

  public static MembersInjector<LMPMobileApp> create(
      Provider<DeviceTypeHolder> deviceTypeHolderProvider) {
    return new LMPMobileApp_MembersInjector(deviceTypeHolderProvider);
  }

  @Override
  public void injectMembers(LMPMobileApp instance) {
    // The provider is read here rather than in the constructor, so the value is resolved only when
    // injection actually happens.
    injectDeviceTypeHolder(instance, deviceTypeHolderProvider.get());
  }

  public static void injectDeviceTypeHolder(LMPMobileApp instance,
      DeviceTypeHolder deviceTypeHolder) {
    instance.deviceTypeHolder = deviceTypeHolder;
  }
}
