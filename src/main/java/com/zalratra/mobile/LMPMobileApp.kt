package com.zalratra.mobile

import android.app.Application
import com.zalratra.tv.utils.DeviceTypeHolder
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * Application entry point. Marks the shared [DeviceTypeHolder] as `"mobile"` so that shared
 * code takes the phone path.
 */
@HiltAndroidApp
class LMPMobileApp : Hilt_LMPMobileApp() {

    @Inject
    lateinit var deviceTypeHolder: DeviceTypeHolder

    /**
     * Hilt injects fields during super.onCreate(), so the device type can only be set after that
     * call and before any activity starts.
     */
    override fun onCreate() {
        super.onCreate()
        deviceTypeHolder.type = "mobile"
    }
}
