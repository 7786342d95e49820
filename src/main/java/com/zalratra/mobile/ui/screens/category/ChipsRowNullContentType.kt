/*
 * Content-type function that gives every item the same null type.
 */
package com.zalratra.mobile.ui.screens.category

internal object ChipsRowNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
