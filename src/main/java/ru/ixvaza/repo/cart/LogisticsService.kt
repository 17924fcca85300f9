/*
 * A bodiless Retrofit POST whose relative path appends to the base URL.
 */
package ru.ixvaza.repo.cart

import retrofit2.http.POST
import ru.ixvaza.repo.cart.data.Logistics

interface LogisticsService {
    @POST("ajax/checkout/canLogistics/")
    suspend fun canLogistics(): Logistics
}
