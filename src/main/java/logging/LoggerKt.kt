package logging

fun d(message: String) = Logger.debug(message)
