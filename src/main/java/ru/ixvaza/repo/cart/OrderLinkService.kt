/*
 * Declares a Retrofit POST that requests an order link, sending every field as a URL query
 * parameter.
 */
package ru.ixvaza.repo.cart

import retrofit2.http.POST
import retrofit2.http.Query
import ru.ixvaza.repo.cart.data.OrderLink

interface OrderLinkService {
    /**
     * controller defaults to cart-long, and Retrofit leaves null optional values out of the URL.
     */
    @POST("/orders")
    suspend fun getOrderLink(
        @Query("phone") phone: String,
        @Query("name") name: String,
        @Query("email") email: String?,
        @Query("one_click") oneClick: String,
        @Query("controller") controller: String = "cart-long",
        @Query("aeroflotBonusCard") aeroflotBonusCard: String?,
        @Query("creditProgramNumber") creditProgramNumber: String?,
        @Query("creditProgramService") creditProgramService: String?,
    ): OrderLink
}
