/*
 * Adapts the dashboard's answer by copying its url and id and mapping its type enum to the cart's
 * enum by constant name.
 */
package domain

import ru.ixvaza.app.domain.repository.DashboardRepository
import ru.ixvaza.common.model.codekind.CodeKindType
import ru.ixvaza.common.model.codekind.CodeKindWrapper

/**
 * The code kinds the app's dashboard repository answers (its codeKind query, the same rules as
 * ru.ixvaza.codekind.CodeKindRepositoryImpl: /1r/ links open in the browser, the site's host and
 * city subdomain are stripped), handed on in the cart's form of the wrapper.
 */
class AppCodeKindRepository(private val dashboardRepository: DashboardRepository) : CodeKindRepository {
    override suspend fun getCodeKind(url: String): CodeKindWrapper =
        dashboardRepository.getCodeKind(url).let {
            // valueOf throws IllegalArgumentException if the dashboard's type has a constant name
            // that the cart's CodeKindType lacks.
            CodeKindWrapper(url = it.url, entityId = it.entityId, entityType = CodeKindType.valueOf(it.entityType.name))
        }
}
