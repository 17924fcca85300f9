/*
 * Lists two OpenID provider options as plain enum constants without data.
 */
package ru.ixvaza.graphql.model

enum class OpenIdProvider {
    Yandex,
    TBankId,
}
