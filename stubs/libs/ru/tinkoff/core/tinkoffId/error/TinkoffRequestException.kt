// Stand-in for the T-Bank ID SDK (ru.tinkoff.core.tinkoffId), which no registry here serves: the
// failure of a request of the SDK (here: a redirect that carries no code to exchange).
package ru.tinkoff.core.tinkoffId.error

class TinkoffRequestException(message: String) : Exception(message)
