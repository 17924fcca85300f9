/*
 * Holds a category's id, name and image URL as plain strings.
 */
package ru.ixvaza.repo.innovationcenter.model

data class InnovationCategory(
	val id: String,
	val name: String,
	val imageUrl: String
)
