/*
 * Supplies the session's fixed configuration: a merchant, the SANDBOX environment, no theme and
 * the web host the checkout's addresses are made from. Every property is @IgnoredOnParcel and the
 * class has no constructor properties, so a parcel carries nothing and an unparcelled copy gets
 * the same values again from these initializers.
 */
package xq

import com.yandex.pay.base.api.MerchantData
import com.yandex.pay.base.api.MerchantId
import com.yandex.pay.base.api.MerchantName
import com.yandex.pay.base.core.models.config.BaseConfig
import com.yandex.pay.core.network.models.environment.Environment
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/** The session's configuration: the merchant (the host app) and the payment server it uses. */
@Parcelize
internal class SessionConfig : BaseConfig {
    @IgnoredOnParcel
    override val merchantData: MerchantData = MerchantData(MerchantId("ixvaza"), MerchantName("Ixvaza"), null)

    @IgnoredOnParcel
    override val environment: Environment = Environment.SANDBOX

    @IgnoredOnParcel
    override val theme: String? = null

    /** The host of the payment server's web pages (the web checkout); the payment server is a stand-in here. */
    @IgnoredOnParcel
    val payWebHost: String = "pay.example"
}
