@file:JvmName("CategoryViewModelKt")

package com.zalratra.tv.presentation.screens.category

/**
 * Fixed ids used where a category id is expected.
 */
const val ALL_CATEGORY_ID = "_all_"

const val FAVORITES_CATEGORY_ID = "_favorites_"
