package coroutines.internal

/**
 * Sentinel compared by identity, never by value.
 */
internal val CONDITION_FALSE: Any = Symbol("CONDITION_FALSE")

// Unwraps a wrapper to the node it refers to, else treats the value itself as the node
internal fun Any.asLockFreeNode(): LockFreeLinkedListNode =
    (this as? NodeWrapper)?.ref ?: this as LockFreeLinkedListNode

internal open class LockFreeLinkedListNode

// Stands in a list for the node that it refers to
internal class NodeWrapper(@JvmField val ref: LockFreeLinkedListNode)
