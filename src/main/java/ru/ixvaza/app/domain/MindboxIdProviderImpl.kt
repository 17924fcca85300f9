/*
 * Hands out one MindboxId, read from the encrypted preferences on the first get() and reused
 * afterwards, so later stored changes go unseen.
 */
package ru.ixvaza.app.domain

import mindbox.MindboxId
import mindbox.MindboxIdProvider
import ru.ixvaza.storage.EncryptedPreferencesStorage

class MindboxIdProviderImpl(
    private val encryptedPreferences: EncryptedPreferencesStorage,
) : MindboxIdProvider {

    private val mindboxId: MindboxId by lazy {
        MindboxId(encryptedPreferences.mindboxId)
    }

    override fun get(): MindboxId {
        return mindboxId
    }

}
