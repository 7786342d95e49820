/*
 * Hands the VPN manager's status flow to Compose screens through a Hilt ViewModel, reading the
 * StateFlow once at construction and passing it on unchanged.
 */
package com.zalratra.mobile.ui.components

import androidx.lifecycle.ViewModel
import com.zalratra.tv.vpn.VpnManager
import com.zalratra.tv.vpn.VpnStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class MobileVpnStatusViewModel @Inject constructor(vpnManager: VpnManager) : ViewModel() {
    val status: StateFlow<VpnStatus> = vpnManager.status
}
