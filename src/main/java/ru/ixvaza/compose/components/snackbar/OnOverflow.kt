package ru.ixvaza.compose.components.snackbar

/**
 * Перечисление, содержащее возможные поведения при переполнении очереди снэкбаров.
 */
enum class OnOverflow { SUSPEND, DROP_PREVIOUS }
