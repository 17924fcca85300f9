package ru.ixvaza.cart

import ru.ixvaza.repo.cart.data.CartUpsale

// Upsale is optional: any failure yields an empty list.
internal suspend fun CartViewModel.loadCartUpsale(): List<CartUpsale> {
    // Catching Throwable also swallows coroutine CancellationException, so a cancelled load still
    // returns an empty list.
    return try {
        cartRepository.getUpsale()
    } catch (_: Throwable) {
        emptyList()
    }
}
