package com.zalratra.tv.utils

/**
 * Comparador mínimo de versões numéricas com três componentes.
 */
object VersionComparator {

    /**
     * Retorna negativo se `a < b`, 0 se iguais, positivo se `a > b`.
     * Trata ausências/lixos como `0`.
     */
    fun compare(a: String?, b: String?): Int {
        val left = parse(a)
        val right = parse(b)
        for (i in 0 until 3) {
            val diff = left[i] - right[i]
            if (diff != 0) return diff
        }
        return 0
    }

    /**
     * "A versão `actual` está abaixo de `required`?"
     */
    fun isBelow(actual: String?, required: String?): Boolean =
        compare(actual, required) < 0

    private fun parse(version: String?): IntArray {
        val parts = (version ?: "").trim().split('.')
        val nums = IntArray(3)
        for (i in 0 until 3) {
            nums[i] = parts.getOrNull(i)?.toIntOrNull() ?: 0
        }
        return nums
    }
}
