/*
 * Names three views, DEFAULT, SMS and CVC, as plain constants.
 */
package ru.ixvaza.cart.loyalty.addgift.mvi

enum class ActiveView {
    DEFAULT,
    SMS,
    CVC
}
