/*
 * Registers an in-memory JCA provider named "AndroidKeyStore" that offers a `KeyStore` and an AES
 * `KeyGenerator`. Both read and write the object's single `keys` map, so a key made by the
 * generator can be read from the store under its keystore alias. Keys are plain `SecretKeySpec`s
 * held only in memory. `install()` has to run before any code asks for the provider by that name.
 */
package testing

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the Android keystore, which Robolectric does not provide: an in-memory
 * "AndroidKeyStore" provider holding plain AES keys, enough for EncryptedSharedPreferences.
 */
object FakeAndroidKeyStore {
    /**
     * Maps alias to key, shared by every `Store` and `AesGenerator` instance, so a concurrent map
     * is used.
     */
    private val keys = ConcurrentHashMap<String, Key>()

    private val provider = object : Provider("AndroidKeyStore", "1.0", "in-memory keystore for tests") {
        init {
            // JCA creates these classes by name through reflection. These entries make
            // `KeyStore.getInstance("AndroidKeyStore")` and an AES `KeyGenerator` resolve to them.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    /**
     * Puts this sandbox's provider in place of any other "AndroidKeyStore"; once in place it stays
     * (replacing it while another thread looks up a provider could deadlock the two).
     */
    @Synchronized
    fun install() {
        // The identity check makes repeated calls no-ops once this object's provider is
        // registered.
        if (Security.getProvider("AndroidKeyStore") === provider) return
        // Removal comes first because `addProvider` does nothing for a name already registered,
        // which would leave any earlier provider in place.
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(provider)
    }

    /**
     * Holds key entries only: certificate queries answer null or false, and `load` and `store` do
     * nothing, so loading with a null stream works.
     */
    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            keys[alias] = key
        }
        /**
         * Raw byte-array key entries are not supported and throw.
         */
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * Enumerates a live, weakly consistent view of the aliases.
         */
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        /**
         * The generator uses its own `SecureRandom` and ignores the one passed to `init`.
         */
        private val random = SecureRandom()

        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Any spec other than `KeyGenParameterSpec` makes this cast throw.
            spec = params as KeyGenParameterSpec
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit
        override fun engineGenerateKey(): SecretKey {
            // Throws `IllegalStateException` if `init` was not given a spec first.
            val spec = checkNotNull(spec)
            // A key size in bits becomes bytes: 128 gives 16. A size of 0 or below falls back to
            // 32 bytes.
            val bytes = ByteArray(spec.keySize.takeIf { it > 0 }?.div(8) ?: 32).also(random::nextBytes)
            // Storing the key under the spec's alias is what makes it visible through `Store`.
            return SecretKeySpec(bytes, "AES").also { keys[spec.keystoreAlias] = it }
        }
    }
}
