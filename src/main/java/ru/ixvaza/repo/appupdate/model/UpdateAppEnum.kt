/*
 * Update levels, each carrying its own name as a string value.
 */
package ru.ixvaza.repo.appupdate.model

enum class UpdateAppEnum(val value: String) {

    HARD(value = "HARD"),
    SOFT(value = "SOFT"),
    NONE(value = "NONE"),
    UNKNOWN(value = "UNKNOWN")
}
