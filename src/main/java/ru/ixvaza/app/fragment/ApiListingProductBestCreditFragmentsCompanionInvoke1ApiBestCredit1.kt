/*
 * Singleton reader function that builds an ApiBestCredit by passing the ResponseReader unchanged
 * to ApiBestCredit.map.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader
import app.api.fragment.ApiBestCredit

object ApiListingProductBestCreditFragmentsCompanionInvoke1ApiBestCredit1 :
    (ResponseReader) -> ApiBestCredit {
    override fun invoke(reader: ResponseReader): ApiBestCredit = ApiBestCredit.map(reader)
}
