package com.zalratra.tv.presentation.screens.serie_detail

import com.zalratra.tv.domain.model.Episode
import com.zalratra.tv.domain.model.Serie

/**
 * Estado de la pantalla de detalle de serie:
 * [episodesBySeason] = número de temporada → episodios; [selectedSeason] =
 * temporada visible en la rejilla; [continueEpisode] = episodio a retomar
 * (null = ninguno); [isDetailLoading] = carga del detalle en curso.
 */
data class SerieDetailUiState(
    val serie: Serie? = null,
    val episodesBySeason: Map<Int, List<Episode>> = emptyMap(),
    val selectedSeason: Int = 1,
    val continueEpisode: Episode? = null,
    val relatedSeries: List<Serie> = emptyList(),
    val isLoading: Boolean = true,
    val isDetailLoading: Boolean = false,
    val error: String? = null,
)
