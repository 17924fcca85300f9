/*
 * Exposes ApiBestCredit.map as a singleton function object that takes a ResponseReader and returns
 * ApiBestCredit.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiBestCredit

object ApiBestCreditReader : (ResponseReader) -> ApiBestCredit {
    override fun invoke(reader: ResponseReader): ApiBestCredit {
        return ApiBestCredit.map(reader)
    }
}
