package ru.ixvaza.profile.orders.list.mvi

import androidx.paging.PagingData
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import ru.ixvaza.repo.orders.model.OrderListFilter
import ru.ixvaza.repo.orders.model.OrderPeriodType
import ru.ixvaza.repo.orders.model.UserOrderShort

/** The orders list as OrdersViewModel keeps it; gameEntryPoint is the game button's animation URL, if shown here. */
data class OrdersState(
    val filter: OrderListFilter = OrderListFilter.None,
    val textFilter: String = "",
    val periodType: OrderPeriodType? = null,
    val dateFrom: Date? = null,
    val dateTo: Date? = null,
    val isOffline: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasPhoneNumber: Boolean = false,
    val orders: Flow<PagingData<UserOrderShort>> = emptyFlow(),
    val gameEntryPoint: String? = null,
)
