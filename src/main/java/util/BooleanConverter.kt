package util

/**
 * Turns the flags that analytics events carry into the 1/0 integers their payloads use.
 */
object BooleanConverter {
    @JvmStatic
    fun convert(value: Boolean?): Int = if (value == true) 1 else 0

    @JvmStatic
    fun toInt(value: Boolean?): Int = convert(value)

    @JvmStatic
    fun convertToInt(value: Boolean?): Int = convert(value)
}
