/*
 * Turns an expiry time in epoch seconds into a warning level and into a Spanish text showing the
 * time remaining.
 */
package com.zalratra.tv.utils

fun renewalWarningLevel(expDate: String?, isTrial: String): RenewalWarningLevel {
    // Trial accounts never get a warning.
    if (isTrial == "1") return RenewalWarningLevel.None
    val extraMsLeft = (expDate?.toLongOrNull() ?: return RenewalWarningLevel.None) * 1000L - System.currentTimeMillis()
    return when {
        extraMsLeft <= 0L -> RenewalWarningLevel.None
        // Less than one day left is Urgent, and up to and including five days is Warning. A
        // missing, unparseable or already expired date gives None.
        extraMsLeft < 24 * 60 * 60_000L -> RenewalWarningLevel.Urgent
        extraMsLeft <= 5 * 24 * 60 * 60_000L -> RenewalWarningLevel.Warning
        else -> RenewalWarningLevel.None
    }
}

fun timeRemaining(expDate: String?): String {
    // A blank value means no expiry. An unparseable value shows a dash.
    if (expDate.isNullOrBlank()) return "Sin caducidad"
    val expSec = expDate.toLongOrNull() ?: return "—"
    val diffMs = expSec * 1000L - System.currentTimeMillis()
    if (diffMs <= 0L) return "Caducada"
    if (diffMs < 60_000L) return "Caducando"
    // Whole units are truncated. For example, 90 minutes left gives 1 hour with 30 minutes
    // remaining, shown as "1h 30m", while exactly 120 minutes shows "2 horas".
    val totalMinutes = diffMs / 60_000L
    val totalHours = totalMinutes / 60L
    val totalDays = totalHours / 24L
    return when {
        totalDays >= 1L -> if (totalDays == 1L) "1 día" else "$totalDays días"
        totalHours >= 1L -> {
            val remainingMinutes = totalMinutes % 60L
            if (remainingMinutes == 0L) "${if (totalHours == 1L) "1 hora" else "$totalHours horas"}"
            else "${totalHours}h ${remainingMinutes}m"
        }
        else -> "${if (totalMinutes == 1L) "1 minuto" else "$totalMinutes minutos"}"
    }
}
