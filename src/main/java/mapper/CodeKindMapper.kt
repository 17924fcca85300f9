/*
 * Turns a kind name and a link from the server into a CodeKindWrapper.
 */
package mapper

import ru.ixvaza.common.model.codekind.CodeKindType
import ru.ixvaza.common.model.codekind.CodeKindWrapper

/** The kind of a link the server names (a CodeKindType name; any other name is UNKNOWN), for the link [url]. */
class CodeKindMapper {
    /**
     * Names match enum constants exactly and case-sensitively, and entityId is always left empty.
     */
    fun map(kind: String, url: String): CodeKindWrapper = CodeKindWrapper(
        url = url,
        entityId = "",
        entityType = CodeKindType.entries.firstOrNull { it.name == kind } ?: CodeKindType.UNKNOWN,
    )
}
