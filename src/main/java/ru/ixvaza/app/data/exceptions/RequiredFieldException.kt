/*
 * Exception for a null required field, always carrying one fixed message.
 */
package ru.ixvaza.app.data.exceptions

class RequiredFieldException() : IllegalStateException("required field is null")
