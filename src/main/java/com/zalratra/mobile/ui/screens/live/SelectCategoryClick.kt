/*
 * Handles a click on one category by passing that category's id to selectCategoryGated, and does
 * nothing else.
 */
package com.zalratra.mobile.ui.screens.live

import com.zalratra.tv.domain.model.Category

internal class SelectCategoryClick (
    private val selectCategoryGated: (String) -> Unit,
    private val category: Category,
) : () -> Unit {
    override operator fun invoke() {
        selectCategoryGated(category.id)
    }
}
