/*
 * App-side order status codes; UNKNOWN takes any source status without its own mapping.
 */
package ru.ixvaza.repo.orders.model

enum class UserOrderStatusCode {
    CREATED,
    IN_PROCESSING,
    APPROVED,
    COMPLETING,
    READY,
    IN_DELIVERY,
    DONE,
    CANCELLED,
    UNKNOWN
}
