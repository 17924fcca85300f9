package models

/**
 * The OpenID code the server issues before a sign-in with a provider (AuthorizeRepository.
 * getOpenIdCode); the nonce goes back with the provider's token in loginViaOpenId.
 */
data class OpenIdResult(
    val clientId: String,
    val codeChallenge: String,
    val state: String,
    val nonce: String,
    val redirectUri: String,
)
