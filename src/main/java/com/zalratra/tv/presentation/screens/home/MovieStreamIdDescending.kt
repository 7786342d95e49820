/*
 * Orders movies by streamId from highest to lowest, e.g. 9 before 4.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Movie

internal class MovieStreamIdDescending : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int = b.streamId.compareTo(a.streamId)
}
