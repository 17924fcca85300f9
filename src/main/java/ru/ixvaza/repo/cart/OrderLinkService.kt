package ru.ixvaza.repo.cart

import jw.o_2
import jw.t_2
import ru.ixvaza.repo.cart.data.OrderLink

interface OrderLinkService {
    /**
     * The controller parameter defaults to "cart-long", and the nullable parameters may be passed
     * as null.
     */
    @o_2("/orders")
    suspend fun getOrderLink(
        @t_2("phone") phone: String,
        @t_2("name") name: String,
        @t_2("email") email: String?,
        @t_2("one_click") oneClick: String,
        @t_2("controller") controller: String = "cart-long",
        @t_2("aeroflotBonusCard") aeroflotBonusCard: String?,
        @t_2("creditProgramNumber") creditProgramNumber: String?,
        @t_2("creditProgramService") creditProgramService: String?,
    ): OrderLink
}
