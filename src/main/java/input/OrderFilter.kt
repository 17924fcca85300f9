package input

import com.apollographql.apollo3.api.Optional
import ru.ixvaza.type.OrderStatusFilterEnum
import ru.ixvaza.type.PeriodFilterEnum
import java.util.Date

/** The orders list's filter (input OrderFilter of the Apollo 3 schema); an absent field is left out. */
data class OrderFilter(
    val orderStatus: Optional<OrderStatusFilterEnum?> = Optional.Absent,
    val period: Optional<PeriodFilterEnum?> = Optional.Absent,
    val dateStart: Optional<Date?> = Optional.Absent,
    val dateEnd: Optional<Date?> = Optional.Absent,
    val text: Optional<String?> = Optional.Absent,
)
