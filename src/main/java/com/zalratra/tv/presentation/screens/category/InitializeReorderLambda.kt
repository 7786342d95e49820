/*
 * Suspend function that forwards categories and an optional local id to the view model's
 * reorderForLocal, returning its pair as is.
 */
package com.zalratra.tv.presentation.screens.category

import com.zalratra.tv.domain.model.Category

private class InitializeReorderLambda(
    private val viewModel: CategoryViewModel
) : suspend (List<Category>, String?) -> Pair<List<Category>, String?> {
    override suspend fun invoke(categories: List<Category>, localId: String?): Pair<List<Category>, String?> {
        return viewModel.reorderForLocal(categories, localId)
    }
}
