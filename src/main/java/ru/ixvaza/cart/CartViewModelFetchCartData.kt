package ru.ixvaza.cart

import ru.ixvaza.repo.cart.data.CartDataFull

/**
 * A null cart from the repository throws NullPointerException here instead of returning.
 */
internal  suspend fun CartViewModel.fetchCartData(): CartDataFull =
    cartRepository.getCart()!!
