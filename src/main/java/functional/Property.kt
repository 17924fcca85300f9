/*
 * Describes a readable property that yields V from a receiver T, plus an Accessor type that also
 * acts as an Action.
 */
package functional

import action.ItemAction

interface Property<T, out V> : ValueSource<V>, ItemAction<T, V> {

    fun get(receiver: T): V

    fun accessor(): Accessor<T, V>

    interface Accessor<T, out V> : Action<V>, ItemAction<T, V>
}
