/*
 * Turns the GraphQL update status into the app's own enum. Null or unmatched statuses become NONE,
 * and a missing message becomes an empty string.
 */
package ru.ixvaza.repo.appupdate.model

import query.UpdateAppQuery
import ru.ixvaza.type.UpdateAppStatusEnum

class UpdateAppMapper {

    /**
     * For example, a null argument yields UpdateApp(NONE, "").
     */
    fun map(appUpdate: UpdateAppQuery.AppUpdate?): UpdateApp {
        return UpdateApp(
            updateRequiredType = when (appUpdate?.updateRequiredType) {
                UpdateAppStatusEnum.HARD -> UpdateAppEnum.HARD
                UpdateAppStatusEnum.SOFT -> UpdateAppEnum.SOFT
                else -> UpdateAppEnum.NONE
            },
            message = appUpdate?.message.orEmpty()
        )
    }
}
