package com.zalratra.tv.presentation.components

import com.zalratra.tv.domain.model.Channel

/**
 * Estado para solicitud pendiente de desbloqueo de canal
 */
data class PendingUnblockRequest(
    val channel: Channel,
    val error: String? = null
)
