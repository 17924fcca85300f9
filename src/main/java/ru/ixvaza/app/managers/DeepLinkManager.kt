/*
 * Keeps one pending link: applyLink or setDeepLink sets it, and consumeLink takes it once.
 */
package ru.ixvaza.app.managers

import app.config.Endpoints

/**
 * Holds the link that the web view opens next. A path without a scheme is taken as a page of the
 * shop's site.
 */
class DeepLinkManager(private val endpoints: Endpoints) {
    private var link: String? = null

    fun applyLink(url: String?) {
        // A value without "://" is joined to the endpoint with exactly one slash, so an endpoint
        // "base/" and "/p" give "base/p". A null url clears the link.
        link = url?.let { if (it.contains("://")) it else endpoints.provideEndpoint().trimEnd('/') + "/" + it.trimStart('/') }
    }

    fun setDeepLink(url: String) = applyLink(url)

    /** The pending link, which is cleared by reading it. */
    fun consumeLink(): String? = link.also { link = null }
}
