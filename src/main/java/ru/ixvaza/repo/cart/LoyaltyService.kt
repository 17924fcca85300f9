/*
 * Declares one Retrofit GET that loads the user's loyalty privileges.
 */
package ru.ixvaza.repo.cart

import retrofit2.http.GET
import ru.ixvaza.repo.cart.data.loyalty.response.LoyaltyPrivilegesResponse

interface LoyaltyService {
    @GET("/user/privileges")
    suspend fun getPrivileges(): LoyaltyPrivilegesResponse
}
