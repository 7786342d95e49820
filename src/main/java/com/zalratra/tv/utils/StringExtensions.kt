package com.zalratra.tv.utils

import java.text.Normalizer

/**
 * Capitaliza estilo título: primeira letra de cada palavra em maiúscula.
 * Ex: "ação . venganças" → "Ação . Venganças"
 */
fun String.toTitleCase(): String =
    split(" ").joinToString(" ") { word ->
        word.lowercase().replaceFirstChar { it.titlecase() }
    }

/**
 * Tokens normalizados do gênero para comparação: sem espaços nas pontas,
 * minúsculos e sem acentos. Tokens vazios descartados.
 *
 * Retorna conjunto vazio se a string está em branco.
 */
fun String.toGenreTokens(): Set<String> {
    if (isBlank()) return emptySet()
    return split(',')
        .asSequence()
        .map { it.trim().lowercase() }
        .map { it.removeAccents() }
        .filter { it.isNotEmpty() }
        .toSet()
}

/**
 * Remove acentos/diacríticos. "Ação" → "Acao".
 */
fun String.removeAccents(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD)
        .replace(Regex("\\p{InCombiningDiacriticalMarks}+"), "")
