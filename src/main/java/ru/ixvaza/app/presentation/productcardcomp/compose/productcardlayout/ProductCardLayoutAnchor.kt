/*
 * Enumerates four layout anchors; their declaration order fixes each ordinal.
 */
package ru.ixvaza.app.presentation.productcardcomp.compose.productcardlayout

enum class ProductCardLayoutAnchor {
    EXPANDED,
    TOPBAR,
    SLIDER,
    HIDDEN
}
