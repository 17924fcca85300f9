package ru.ixvaza.repo.cart

import jw.f_2
import ru.ixvaza.repo.cart.data.loyalty.response.LoyaltyPrivilegesResponse

interface LoyaltyService {
    /**
     * Takes no parameters and returns the privileges response.
     */
    @InputFieldWriter("/user/privileges")
    suspend fun getPrivileges(): LoyaltyPrivilegesResponse
}
