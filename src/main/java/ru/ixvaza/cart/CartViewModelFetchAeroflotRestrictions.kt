package ru.ixvaza.cart

import ru.ixvaza.repo.cart.data.CartAeroflotRestrictions

/**
 * Repository failures propagate to the caller unchanged; nothing is caught here.
 */
internal  suspend fun CartViewModel.fetchAeroflotRestrictions(): CartAeroflotRestrictions =
    cartRepository.getAeroflotRestrictions()
