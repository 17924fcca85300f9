package standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * signin: the sign-in by an OpenID provider (Yandex ID, T-Bank ID). openIdCode issues a code (with
 * its nonce) for a provider; loginViaOpenId accepts the provider's token only with a nonce issued
 * for that provider, once, and signs in the user that the provider and token name.
 */
class SignInOps {
    private val nonces = ConcurrentHashMap<String, String>() // nonce -> provider

    // query openIdCode(provider, publicUserId)
    fun openIdCode(v: JsonObject): JsonElement {
        val provider = v.get("provider")?.asString.orEmpty()
        if (provider !in PROVIDERS) throw BackendStandIn.GraphQLError("BAD_USER_INPUT", "Неизвестный способ входа")
        val nonce = UUID.randomUUID().toString()
        nonces[nonce] = provider
        return JsonObject().apply {
            addProperty("clientId", "ixvaza-${provider.lowercase()}")
            addProperty("codeChallenge", UUID.randomUUID().toString())
            addProperty("state", UUID.randomUUID().toString())
            addProperty("nonce", nonce)
            addProperty("redirectUri", "exampleapp://auth/openid/${provider.lowercase()}")
        }
    }

    // mutation loginViaOpenId(token, provider, nonce, publicUserId): [signIn] makes the tokens of the user under a key
    fun loginViaOpenId(v: JsonObject, signIn: (key: String) -> JsonObject): JsonElement {
        val provider = v.get("provider")?.asString.orEmpty()
        val token = v.get("openIdToken")?.asString.orEmpty()
        if (token.isEmpty()) throw BackendStandIn.GraphQLError("OPENID_TOKEN_INVALID", "Не удалось войти: токен недействителен")
        if (nonces.remove(v.get("nonce")?.asString.orEmpty()) != provider) {
            throw BackendStandIn.GraphQLError("OPENID_NONCE_INVALID", "Не удалось войти, попробуйте ещё раз")
        }
        return signIn("$provider:$token").apply {
            addProperty("publicUserId", v.get("publicUserId")?.takeIf { !it.isJsonNull }?.asString ?: UUID.randomUUID().toString())
        }
    }

    private companion object {
        val PROVIDERS = setOf("YANDEXID", "TBANKID")
    }
}
