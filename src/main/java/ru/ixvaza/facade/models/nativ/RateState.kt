/*
 * Answers a user can give in the rating flow, each with a Russian label.
 */
package ru.ixvaza.facade.models.nativ

enum class RateState(val type: String) {
    YES("Да"),
    LATER("Позже"),
    SEND("Отправить"),
    RATE("Оценить")
}
