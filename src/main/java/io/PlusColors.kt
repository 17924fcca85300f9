/*
 * Lists the gradient's two colour stops in order.
 */
package io

/** Colours of the Yandex Plus gradient (YandexPlusPointsProgressView's filled part); placeholder colours. */
internal object PlusColors {
    /**
     * The hex literals exceed Int's range, so toInt wraps them into the packed colour ints.
     */
    val yandexPlusPalette: List<Int> = listOf(0xFFFF00FF.toInt(), 0xFF0000FF.toInt())
}
