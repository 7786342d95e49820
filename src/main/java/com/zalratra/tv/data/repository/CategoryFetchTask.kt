package com.zalratra.tv.data.repository

import kotlinx.coroutines.sync.Semaphore

/**
 * Cada tarea sostiene un permiso del Semaphore mientras captura su categoria; reintenta una
 * vez si falla y devuelve una lista vacia si el reintento tambien falla.
 */
internal class CategoryFetchTask(
    private val gate: Semaphore,
    private val fetch: suspend (String) -> List<Any?>,
    private val id: String,
) {
    /**
     * At most two fetch attempts per id; a failure of both is swallowed as an empty list, so one
     * bad category never fails the whole run.
     */
    suspend fun run(): List<Any?> {
        gate.acquire()
        try {
            val firstAttempt = runCatching { fetch(id) }
            val result = if (firstAttempt.isSuccess) firstAttempt else runCatching { fetch(id) }
            return result.getOrElse { emptyList() }
        } finally {
            // Released in finally so a cancelled or failed task still frees its permit for waiting
            // categories.
            gate.release()
        }
    }
}
