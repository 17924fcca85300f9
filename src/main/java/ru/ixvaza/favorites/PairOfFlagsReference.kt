package ru.ixvaza.favorites

/**
 * Ссылка на конструктор Pair для объединения двух флагов.
 */
private object PairOfFlagsReference {

    /**
     * Keeps the order first, second, so callers can destructure the result by position.
     */
    suspend fun combine(first: Boolean, second: Boolean): Pair<Boolean, Boolean> {
        return Pair(first, second)
    }
}
