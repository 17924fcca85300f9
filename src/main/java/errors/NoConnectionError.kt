package errors

/** The request failed because the device is offline. */
class NoConnectionError : ErrorState()
