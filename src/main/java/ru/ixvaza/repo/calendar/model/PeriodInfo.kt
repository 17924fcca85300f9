package ru.ixvaza.repo.calendar.model

/**
 * Данные по периоду.
 *
 * @property periodType тип периода.
 */
sealed class PeriodInfo(open val periodType: PeriodType? = null) {

    /**
     * Данные по периоду, содержащие в себе только тип периода.
     */
    data class SimplePeriodInfo(override val periodType: PeriodType? = null) : PeriodInfo()

    /**
     * Данные по периоду, содержащие в себе тип периода и даты начала и конца периода.
     *
     * @property createdDateFrom дата начала периода.
     * @property createdDateTo дата конца периода.
     */
    data class TimeStampPeriodInfo(
        override val periodType: PeriodType?,
        val createdDateFrom: Long,
        val createdDateTo: Long
    ) : PeriodInfo()
}
