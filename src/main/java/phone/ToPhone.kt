package phone

import ru.ixvaza.common.domain.field.Phone

/** Wraps the text as a [Phone], unvalidated. */
fun String.toPhone(): Phone = Phone(this)
