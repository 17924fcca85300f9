package ru.ixvaza.repo.cart

import jw.o_2
import ru.ixvaza.repo.cart.data.Logistics

interface LogisticsService {
    /**
     * This path has no leading slash, unlike the other services.
     */
    @o_2("ajax/checkout/canLogistics/")
    suspend fun canLogistics(): Logistics
}
