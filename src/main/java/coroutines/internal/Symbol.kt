package coroutines.internal

/**
 * A named sentinel, compared by identity.
 */
internal class Symbol(@JvmField val symbol: String)
