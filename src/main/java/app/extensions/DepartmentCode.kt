package app.extensions

/**
 * The department's code (its slug) from a department link or code: the last segment of the path,
 * so "/catalog/smartfony/" and "smartfony" both give "smartfony".
 */
fun String.toDepartmentCode(): String = substringBefore('?').trim('/').substringAfterLast('/')
