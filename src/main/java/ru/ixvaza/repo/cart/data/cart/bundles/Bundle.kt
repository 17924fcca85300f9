/*
 * Sealed parent of the bundle types, so a when over Bundle can be exhaustive.
 */
package ru.ixvaza.repo.cart.data.cart.bundles

sealed class Bundle
