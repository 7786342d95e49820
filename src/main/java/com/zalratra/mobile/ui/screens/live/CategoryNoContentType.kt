package com.zalratra.mobile.ui.screens.live

// Default content type of the category list: always null.
object CategoryNoContentType : (Any?) -> Nothing? {
    /**
     * Every item gets the same null content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
