/*
 * Orders series by seriesId from highest to lowest, e.g. 9 before 4.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Serie

internal class SerieSeriesIdDescending : Comparator<Serie> {
    override fun compare(a: Serie, b: Serie): Int = b.seriesId.compareTo(a.seriesId)
}
