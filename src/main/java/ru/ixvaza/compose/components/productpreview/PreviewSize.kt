/*
 * Three preview sizes that next() cycles through in the order M, L, XL, then back to M.
 */
package ru.ixvaza.compose.components.productpreview

enum class PreviewSize {
    M,
    L,
    XL;

    fun next(): PreviewSize {
        return when (this) {
            M -> L
            L -> XL
            XL -> M
        }
    }
}
