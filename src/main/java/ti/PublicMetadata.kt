package ti

import com.yandex.pay.Metadata

/** The merchant's metadata as the host gets it back in its YPayResult. */
internal fun toPublicMetadata(metadata: Any): Metadata =
    Metadata((metadata as? com.yandex.pay.base.api.Metadata)?.value ?: metadata.toString())
