package metadata

import com.yandex.pay.Metadata

/** The merchant's metadata as the host gets it back. */
internal fun com.yandex.pay.base.api.Metadata.toJson(): Metadata = Metadata(value)
