/*
 * An Exception subclass that carries only a message string, with no cause.
 */
package com.yandex.pay.base.presentation.features.nfc.tools.ownimpl.exceptions

class TlvException(message: String) : Exception(message)
