package com.zalratra.mobile.ui.screens.live

import com.zalratra.tv.domain.model.Category

// Click handler of a category chip: selects that category by id.
internal class SelectCategoryAction(
    private val onSelectCategory: (String) -> Unit,
    private val category: Category,
) : () -> Unit {
    override fun invoke() {
        // Sends the id captured at construction, so a later change to the list cannot alter which
        // id is selected.
        onSelectCategory(category.id)
    }
}
