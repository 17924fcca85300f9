package locks

import kotlinx.coroutines.sync.Mutex

/** Held while the access token is refreshed, so concurrent repositories refresh it once. */
val accessTokenMutex = Mutex()

/** Held while a public user id is requested, so concurrent repositories request one. */
val publicUserIdMutex = Mutex()
