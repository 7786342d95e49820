/*
 * Domain category with an id, a name, a type and an item count that defaults to 0.
 */
package com.zalratra.tv.domain.model

data class Category(
    val id: String,
    val name: String,
    val type: String,
    val count: Int = 0,
)
