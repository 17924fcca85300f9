/*
 * Pairs two float coordinates, x and y, as a value compared by its fields.
 */
package ru.ixvaza.app.data.model.qr

data class QROrientationData(
    val x: Float,
    val y: Float
)
