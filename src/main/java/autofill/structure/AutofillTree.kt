package autofill.structure

/**
 * Дерево состояний полей.
 *
 */
class AutofillTree {
    /**
     *  Состояние полей автозаполнения
     */
    val nodes = mutableMapOf<Int, AutofillFieldState>()

    /**
     * Заполнение значения в поле с указанным id
     *
     * @param id id поля
     * @param value заполняемое значение
     */
    fun fillValue(id: Int, value: String) = nodes[id]?.onFill?.invoke(value)
}
