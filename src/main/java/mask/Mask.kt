/*
 * Formats a digit string through a '#' template for PhoneMaskTransformation.
 */
package mask

/**
 * Puts [digits] into the '#' places of [mask]; a digit written in the mask itself (the 7 of
 * "+7") takes up an equal leading digit. The mask stops where the digits run out.
 */
fun applyMask(digits: String, mask: String): String {
    val result = StringBuilder()
    var index = 0
    for (char in mask) {
        // This check runs before each mask character, so literals after the last digit are
        // dropped: digits "9" with "+7 (###)" give "+7 (9".
        if (index >= digits.length) break
        when {
            char == '#' -> result.append(digits[index++])
            else -> {
                result.append(char)
                if (char.isDigit() && digits[index] == char && index == 0) index++
            }
        }
    }
    return result.toString()
}
