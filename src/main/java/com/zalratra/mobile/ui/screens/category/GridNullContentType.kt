package com.zalratra.mobile.ui.screens.category

/**
 * Content-type provider that always answers null, so every grid cell shares one content type.
 */
internal object GridNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
