package com.zalratra.tv.presentation.screens.home

/**
 * Fetches featured movies for resolved category id.
 */
internal class FeaturedMoviesLoader(
    private val viewModel: HomeViewModel
) {
    suspend fun invoke(categoryId: String?) {
        // A null id means no category exists yet, so nothing is loaded and earlier featured
        // content stays as it was.
        if (categoryId != null) viewModel.loadFeaturedMovies(categoryId)
    }
}
