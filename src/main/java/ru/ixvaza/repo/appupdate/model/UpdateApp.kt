/*
 * Update decision returned to callers; the mapper always sets message to a non-null string.
 */
package ru.ixvaza.repo.appupdate.model

data class UpdateApp(
    val updateRequiredType: UpdateAppEnum,
    val message: String?
)
