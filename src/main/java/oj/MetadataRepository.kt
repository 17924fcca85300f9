package oj

/** Gives the merchant's metadata of the payment being made, if it has any. */
interface MetadataRepository {
    suspend fun getMetadata(): Any?
}
