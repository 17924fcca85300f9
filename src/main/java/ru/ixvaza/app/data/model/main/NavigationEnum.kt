/*
 * Navigation destinations, each paired with a fixed integer value; here each value equals its
 * constant's ordinal.
 */
package ru.ixvaza.app.data.model.main

enum class NavigationEnum(val value: Int) {
    CATALOG(0),
    CART(1),
    QR(2),
    PROFILE(3),
    MAIN(4);
}
