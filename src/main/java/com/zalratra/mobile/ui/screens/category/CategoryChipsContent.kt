/*
 * Builds the category chip row from the UI state. The favorites flag comes from the movie or
 * series field, depending on contentType.
 */
package com.zalratra.mobile.ui.screens.category

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.zalratra.tv.presentation.screens.category.CategoryUiState

internal class CategoryChipsContent(
    private val contentType: String,
    private val onChipSelected: (String?) -> Unit,
    private val uiState: State<CategoryUiState>,
) {
    @Composable
    fun invoke(scope: LazyGridItemScope) {
        val hasFav = if (contentType == "movie") uiState.value.hasFavoriteMovies else uiState.value.hasFavoriteSeries
        val cats = uiState.value.categories.filter {
            // An empty nonEmptyCategoryIds keeps every category; otherwise only listed ids stay.
            // For example, ids {3} keeps category 3 and drops category 4.
            uiState.value.nonEmptyCategoryIds.isEmpty() || uiState.value.nonEmptyCategoryIds.contains(it.id)
        }
        ChipsRow(
            categories = cats,
            selectedId = uiState.value.selectedCategoryId,
            hasFavorites = hasFav,
            onSelected = onChipSelected,
        )
    }
}
