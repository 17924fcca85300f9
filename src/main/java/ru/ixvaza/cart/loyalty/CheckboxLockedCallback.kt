package ru.ixvaza.cart.loyalty

/**
 * Пустой обработчик переключения для заблокированного чекбокса бонуса.
 */
object CheckboxLockedCallback : (Boolean) -> Unit {
    /**
     * Ignores the checked value, so tapping a locked checkbox dispatches no intent.
     */
    override fun invoke(checked: Boolean) {
        // Переключение заблокированного чекбокса ничего не делает
    }
}
