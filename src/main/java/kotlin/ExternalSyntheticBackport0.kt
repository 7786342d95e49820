package kotlin

/**
 * Helpers for a record-style class: hashing and text built from an array of component values.
 */
object ExternalSyntheticBackport0 {
    @JvmStatic
    fun hash(
        c: Class<*>,
        os: Array<Any?>,
    ): Int = 31 * os.contentHashCode() + c.hashCode()

    @JvmStatic
    fun format(
        os: Array<Any?>,
        c: Class<*>,
        s: String,
    ): String {
        // Trailing empty parts are dropped, as String.split does in Java
        val ss = if (s.isEmpty()) arrayOf<String>() else s.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()
        val builder = StringBuilder()
        builder.append(c.simpleName)
        builder.append("[")
        var i = 0
        while (i < ss.size) {
            builder.append(ss[i])
            builder.append("=")
            // Assumes os holds at least as many values as there are names; a shorter array throws
            // out of bounds.
            builder.append(os[i])
            if (i != ss.size - 1) {
                builder.append(", ")
            }
            i++
        }
        return builder.append("]").toString()
    }
}
