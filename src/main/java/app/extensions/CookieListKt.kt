/*
 * Merges cookie lists by name. Every cookie in newList is kept, and a receiver cookie is added
 * only if no kept cookie has its name, so [a=1, b=2] merged with [a=3] gives [a=3, b=2].
 */
package app.extensions

import okhttp3.Cookie

fun List<Cookie>.mergeCookies(newList: List<Cookie>): List<Cookie> {
    val resultList = mutableListOf<Cookie>().apply {
        addAll(newList)
    }

    forEach {
        if (!resultList.map { resultCookie ->
                resultCookie.name
            }.contains(it.name))
            resultList.add(it)
    }

    return resultList
}
