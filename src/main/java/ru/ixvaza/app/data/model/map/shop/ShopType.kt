/*
 * Shop kinds as an enum of four named values plus UNKNOWN.
 */
package ru.ixvaza.app.data.model.map.shop

enum class ShopType {
    JURA, KIBERMARKET, IXVAZA, TVOYDOM, UNKNOWN
}
