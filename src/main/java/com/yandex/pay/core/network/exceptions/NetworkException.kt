package com.yandex.pay.core.network.exceptions

/** A request to the payment server that did not get through. */
sealed class NetworkException(message: String?) : Exception(message) {

    /** The device has no network; the request was not sent. */
    class MissingNetworkException(val idempotenceId: String) : NetworkException("No network connection")
}
