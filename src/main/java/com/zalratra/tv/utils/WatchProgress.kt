package com.zalratra.tv.utils

/**
 * Converte uma string de duração para minutos totais.
 * Aceita os formatos:
 *  - "1:05:30"  → 65   (H:MM:SS — separador : com 3 partes)
 *  - "90:00"    → 90   (MM:SS — separador : com 2 partes)
 *  - "90m"      → 90   (só os dígitos são considerados)
 */
fun parseDurationToMinutes(duration: String): Int? {
    val trimmed = duration.trim()
    if (trimmed.isEmpty()) return null

    return when {
        ":" in trimmed -> {
            val parts = trimmed.split(":").mapNotNull { it.toIntOrNull() }
            when (parts.size) {
                2 -> parts[0]                    // MM:SS (ignora SS)
                3 -> parts[0] * 60 + parts[1]    // H:MM:SS → H*60 + MM (ignora SS, sem precisão abaixo de 1min)
                else -> null
            }
        }
        else -> trimmed.replace(Regex("[^0-9]"), "").toIntOrNull() // "90m" → 90
    }
}

/**
 * Calcula progresso real (0f..1f) usando a posição de playback em ms e a duração em texto.
 */
fun computeProgress(watchPositionMs: Long, duration: String): Float {
    if (watchPositionMs <= 0L) return 0f
    val totalMs = (parseDurationToMinutes(duration) ?: return 0f) * 60_000L
    if (totalMs == 0L) return 0f
    return (watchPositionMs.toFloat() / totalMs).coerceIn(0f, 1f)
}
