package com.zalratra.tv.utils

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tipo de dispositivo actual; por defecto "tv".
 */
@Singleton
class DeviceTypeHolder @Inject constructor() {
    /**
     * Volatile so a write on one thread is visible to readers on others without locking.
     */
    @Volatile
    var type: String = "tv"
}
