/*
 * Adds an extension property on hc.a_2 that calls qb.a_2.b() on every read.
 */
package dynamiclinks

val hc.a_2.dynamicLinks: qb.a_2
    get() = qb.a_2.b()
