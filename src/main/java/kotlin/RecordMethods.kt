package kotlin

/**
 * Helpers for a record-style class: hashing and text built from an array of component values.
 */
object RecordMethods {
    /**
     * For example, values [1] have contentHashCode 31 + 1 = 32, so the result is 992 plus the
     * class hash.
     */
    @JvmStatic
    fun hash(
        recordClass: Class<*>,
        values: Array<Any?>,
    ): Int = 31 * values.contentHashCode() + recordClass.hashCode()

    @JvmStatic
    fun format(
        values: Array<Any?>,
        recordClass: Class<*>,
        names: String,
    ): String {
        // Trailing empty parts are dropped, as String.split does in Java
        val nameList = if (names.isEmpty()) arrayOf<String>() else names.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()
        val builder = StringBuilder()
        builder.append(recordClass.simpleName)
        builder.append("[")
        var i = 0
        // Values beyond the names are ignored. Names "a;b" with values [1, 2] give "Name[a=1,
        // b=2]", where Name is the simple class name.
        while (i < nameList.size) {
            builder.append(nameList[i])
            builder.append("=")
            // Assumes values holds at least as many values as there are names; a shorter array throws
            // out of bounds.
            builder.append(values[i])
            if (i != nameList.size - 1) {
                builder.append(", ")
            }
            i++
        }
        return builder.append("]").toString()
    }
}
