/*
 * Resolving a link suspends, so callers must call it from a coroutine.
 */
package domain

import ru.ixvaza.common.model.codekind.CodeKindWrapper

/**
 * Tells what a link of the shop leads to (a product, the main screen, a page), as
 * ru.ixvaza.codekind.CodeKindRepositoryImpl answers it.
 */
interface CodeKindRepository {
    suspend fun getCodeKind(url: String): CodeKindWrapper
}
