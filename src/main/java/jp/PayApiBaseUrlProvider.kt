package jp

/** The address of the payment server's web pages, the origin the web checkout's messages go to. */
internal class PayApiBaseUrlProvider(val url: String)
