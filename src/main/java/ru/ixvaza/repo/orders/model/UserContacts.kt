/*
 * Holds a user's name and phone, with an optional email.
 */
package ru.ixvaza.repo.orders.model

import fields.Email
import fields.Name
import ru.ixvaza.common.domain.field.Phone

data class UserContacts(
	val name: Name,
	val phone: Phone,
	val email: Email?
)
