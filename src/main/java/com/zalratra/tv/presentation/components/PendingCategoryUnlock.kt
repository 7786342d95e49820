/*
 * Holds the category awaiting PIN approval; error stays null until a wrong PIN is entered.
 */
package com.zalratra.tv.presentation.components

data class PendingCategoryUnlock(
    val categoryId: String,
    val error: String? = null
)
