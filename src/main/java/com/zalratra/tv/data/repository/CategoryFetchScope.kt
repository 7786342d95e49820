package com.zalratra.tv.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

/**
 * Lanza una captura por categoria en paralelo, con un maximo de 4 a la vez (Semaphore),
 * y une todos los resultados en una sola lista.
 */
internal class CategoryFetchScope(
    private val categoryIds: List<String>,
    private val fetch: suspend (String) -> List<Any?>,
) {
    /**
     * Results keep the order of categoryIds, since awaitAll returns in job order; an empty id list
     * yields an empty result without launching anything.
     */
    suspend fun run(scope: CoroutineScope): List<Any?> {
        // The semaphore is created per call, so the limit of four applies within one run only, not
        // across concurrent runs.
        val gate = Semaphore(4)
        val jobs =
            categoryIds.map { id ->
                scope.async { CategoryFetchTask(gate, fetch, id).run() }
            }
        return jobs.awaitAll().flatten()
    }
}
