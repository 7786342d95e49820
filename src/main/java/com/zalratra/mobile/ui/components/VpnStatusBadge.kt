/*
 * Draws a small shield-and-text pill for the VPN state exposed by MobileVpnStatusViewModel,
 * collected with the lifecycle. Only Connected and Connecting produce a pill; any other state
 * draws nothing.
 */
package com.zalratra.mobile.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalratra.tv.vpn.VpnStatus

/** A small pill shown over the main screens while the VPN is connected or connecting. */
@Composable
fun VpnStatusBadge(modifier: Modifier = Modifier, model: MobileVpnStatusViewModel = hiltViewModel()) {
    val status by model.status.collectAsStateWithLifecycle()
    // Connected gives "VPN activa" in a fixed green, and Connecting gives its text in the theme's
    // secondary colour. Any other status reaches the return inside the when and leaves the
    // composable before the Row.
    val (text, color) = when (status) {
        is VpnStatus.Connected -> "VPN activa" to Color(0xFF22C55E)
        is VpnStatus.Connecting -> "VPN conectando…" to MaterialTheme.colorScheme.secondary
        else -> return
    }
    // Clip comes before background so the fill gets the rounded corners, and padding comes last so
    // the icon and text sit inside the pill.
    Row(
        modifier.clip(RoundedCornerShape(12.dp)).background(Color(0xF0222838)).padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(5.dp),
    ) {
        Icon(Icons.Filled.Shield, contentDescription = null, modifier = Modifier.size(14.dp), tint = color)
        Text(text, color = color, style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold))
    }
}
