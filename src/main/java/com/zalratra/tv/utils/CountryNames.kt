/*
 * Maps ISO 3166-1 alpha-2 codes to one or more display names, in Spanish, English or both, and
 * keeps a separate set of codes with local coverage. Every code in that set has names in the map.
 * Lookups uppercase the code first, so "mx" and "MX" give the same result.
 */
package com.zalratra.tv.utils

/**
 * ISO 3166-1 alpha-2 -> lista de nombres del país.
 */
object CountryNames {

    // Países con cobertura local.
    val supportedLocalCountries: Set<String> = setOf(
        "EC", "PE", "CL", "AR", "UY", "CO", "VE",
        "BR", "BO", "PY",
        "MX", "PA", "CR", "SV", "HN", "GT", "NI", "PR"
    )

    /**
     * The first name in each list is the primary one, so "MX" gives "Mexico" rather than "México".
     */
    private val namesByCode: Map<String, List<String>> = mapOf(
        "AR" to listOf("Argentina"),
        "BO" to listOf("Bolivia"),
        "BR" to listOf("Brasil", "Brazil"),
        "CL" to listOf("Chile"),
        "CO" to listOf("Colombia"),
        "CR" to listOf("Costa Rica"),
        "CU" to listOf("Cuba"),
        "DO" to listOf("Republica Dominicana", "Dominicana"),
        "EC" to listOf("Ecuador"),
        "SV" to listOf("El Salvador", "Salvador"),
        "GT" to listOf("Guatemala"),
        "HN" to listOf("Honduras"),
        "MX" to listOf("Mexico", "México"),
        "NI" to listOf("Nicaragua"),
        "PA" to listOf("Panama", "Panamá"),
        "PY" to listOf("Paraguay"),
        "PE" to listOf("Peru", "Perú"),
        "PR" to listOf("Puerto Rico"),
        "UY" to listOf("Uruguay"),
        "VE" to listOf("Venezuela"),
        "ES" to listOf("Espana", "España"),
        "US" to listOf("USA", "EE.UU.", "Estados Unidos"),
        "CA" to listOf("Canada", "Canadá"),
        "PT" to listOf("Portugal"),
        "FR" to listOf("Francia", "France"),
        "IT" to listOf("Italia", "Italy"),
        "DE" to listOf("Alemania", "Germany"),
        "GB" to listOf("Reino Unido", "UK"),
        "JP" to listOf("Japon", "Japón", "Japan"),
        "KR" to listOf("Corea", "Korea"),
        "CN" to listOf("China"),
        "IN" to listOf("India")
    )

    /**
     * Unknown codes, including blank ones, return an empty list instead of null.
     */
    fun namesFor(isoCode: String): List<String> =
        namesByCode[isoCode.uppercase()] ?: emptyList()

    /**
     * An unknown code gives an empty string, since firstOrNull on the empty list yields null.
     */
    fun primaryNameFor(isoCode: String): String =
        namesFor(isoCode).firstOrNull().orEmpty()
}
