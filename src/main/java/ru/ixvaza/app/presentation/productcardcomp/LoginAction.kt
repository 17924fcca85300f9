package ru.ixvaza.app.presentation.productcardcomp

/** Тип действия, которое обозначает, по какому сценарию используется */
enum class LoginAction {
    /**
     * Scenario in which login is requested: review or subscription.
     */
    Review,
    Subscribe;
}
