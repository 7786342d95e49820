/*
 * Puts categories whose trimmed name is exactly Noticia or Noticias, ignoring case, before all
 * others by comparing the two flags with the arguments swapped, so that true sorts before false.
 */
package com.zalratra.tv.presentation.screens.home

import com.zalratra.tv.domain.model.Category

private class NewsFirstComparator : Comparator<Category> {
    override fun compare(o1: Category, o2: Category): Int {
        val o2IsExact = (o2.name.trim().let { it.equals("Noticia", ignoreCase = true) || it.equals("Noticias", ignoreCase = true) })
        val o1IsExact = (o1.name.trim().let { it.equals("Noticia", ignoreCase = true) || it.equals("Noticias", ignoreCase = true) })
        return compareValues(o2IsExact, o1IsExact)
    }
}
