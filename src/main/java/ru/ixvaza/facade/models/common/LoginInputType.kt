/*
 * Names the login methods, each with the string reported for it.
 */
package ru.ixvaza.facade.models.common

enum class LoginInputType(val type: String) {
    Phone("phone"),
    OneRetail("one_retail"),
    TinkoffId("tinkoffId"),
    YandexId("yandexId")
}
