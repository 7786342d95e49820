package com.zalratra.mobile.ui.screens.category

/**
 * Key selector that always yields null for any item.
 */
internal object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
