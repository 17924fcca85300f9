// Stand-in for the T-Bank ID SDK (ru.tinkoff.core.tinkoffId), which no registry here serves: the
// status the T-Bank app puts on its redirect back to the partner app.
package ru.tinkoff.core.tinkoffId

enum class TinkoffIdStatusCode {
    SUCCESS,
    CANCELLED_BY_USER,
}
