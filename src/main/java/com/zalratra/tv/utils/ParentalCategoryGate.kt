/*
 * Flags categories as adult by matching their name against one case-insensitive pattern.
 */
package com.zalratra.tv.utils

import com.zalratra.tv.domain.model.Category

/**
 * The pattern matches whole words such as adult, porn or erotic and their suffixes, "xxx"
 * anywhere, and +18 or 18+ when no other digit sits next to it.
 */
private val ADULT_CATEGORY_REGEX = Regex(
    pattern = """\b(adult[oa]?s?|porn[oó]?s?|erotic[oa]?s?)\b|xxx|(?<!\d)(\+18|18\+)(?!\d)""",
    option = RegexOption.IGNORE_CASE
)

fun String.isAdultCategoryName(): Boolean = ADULT_CATEGORY_REGEX.containsMatchIn(this)

fun Category.isAdult(): Boolean = name.isAdultCategoryName()
