/*
 * Lists loose cart items first, then each bundle's items, in order.
 */
@file:JvmName("CartDataKt")

package ru.ixvaza.app.data.model.cart

internal fun CartData.combineWithBundles() = cartItems + bundleItems.map { it.listItems }.flatten()
