package app.extensions

import ru.ixvaza.app.data.exceptions.RequiredFieldException

/**
 * Вернуть значение типа Double или default.
 */
fun Double?.orDefaultDouble(default: Double = 0.0): Double {
    // The Double default is 0.0 unless the caller passes one.
    return this ?: default
}

/**
 * Вернуть значение типа Float или default.
 */
fun Float?.orDefaultFloat(default: Float): Float {
    // Unlike the other helpers, the Float variant has no default, so callers must always pass one.
    return this ?: default
}

/**
 * Вернуть значение типа Int или default.
 */
fun Int?.orDefaultInt(default: Int = 0): Int {
    return this ?: default
}

/**
 * Вернуть значение типа Long или default.
 */
fun Long?.orDefaultLong(default: Long = 0): Long {
    return this ?: default
}

/**
 * Вернуть значение типа CharSequence или default.
 */
fun CharSequence?.orDefaultText(default: CharSequence = ""): CharSequence {
    return this ?: default
}

/**
 * Вернуть значение типа String или default.
 */
fun String?.orDefaultString(default: String = ""): String {
    // A null String becomes "" by default, never null.
    return this ?: default
}

/**
 * Вернуть значение типа List или default.
 */
fun <T> List<T>?.orDefaultList(default: List<T> = emptyList()): List<T> {
    return this ?: default
}

/**
 * Вернуть значение типа Boolean или default.
 */
fun Boolean?.orDefaultBoolean(default: Boolean = false): Boolean {
    // A null Boolean counts as false by default.
    return this ?: default
}

/**
 * Преобразует nullable значение в non-null.
 * Если значение отсутствует, выбрасывает [RequiredFieldException].
 */
fun <T : Any> T?.requireField(): T = this ?: throw RequiredFieldException()
