package ru.ixvaza.cart

import ru.ixvaza.repo.cart.data.CartPartnersLoyaltyProgram

/**
 * The result of the repository call is returned unchanged, with no filtering or caching.
 */
internal  suspend fun CartViewModel.fetchPartnersLoyaltyPrograms(): List<CartPartnersLoyaltyProgram> =

    cartRepository.getPartnersLoyaltyPrograms()
