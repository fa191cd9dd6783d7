/*
 * Saves and restores per-thread values for every ThreadContextElement in a coroutine context.
 * updateThreadContext counts the elements and returns one of three state shapes. With no elements
 * it returns the noThreadElements marker. With one element it returns that element's own old
 * value. With more it returns a ThreadState holding each element's old value. restoreThreadContext
 * must get that same state back to undo the update.
 */
package coroutines.internal

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlinx.coroutines.ThreadContextElement

// Yields the element itself when the context holds exactly one ThreadContextElement, else their count
private val countFold: (Any?, Element) -> Any? = { countValue, element ->
    if (element is ThreadContextElement<*>) {
        (countValue as? Int ?: 1).let { if (it == 0) element else it + 1 }
    } else countValue
}

/**
 * Keeps the first ThreadContextElement met during the fold and ignores all later ones.
 */
private val findElementFn: (ThreadContextElement<*>?, Element) -> ThreadContextElement<*>? = { found, element ->
    found ?: element as? ThreadContextElement<*>
}

@Suppress("UNCHECKED_CAST")
private val recordStateFn: (ThreadState, Element) -> ThreadState = { state, element ->
    state.apply {
        // Calls updateThreadContext on each element in fold order and pushes the value it returns,
        // so ThreadState can hand it back on restore.
        if (element is ThreadContextElement<*>) {
            push(element as ThreadContextElement<Any?>, element.updateThreadContext(context))
        }
    }
}

internal val noThreadElements = Symbol("NO_THREAD_ELEMENTS")

@Suppress("UNCHECKED_CAST")
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === noThreadElements) return
    // With a single element the state is that element's own old value, so the element is found
    // again by folding before restoring it.
    if (oldState is ThreadState) oldState.restore(context)
    else (context.fold(null, findElementFn) as ThreadContextElement<Any?>)
        .restoreThreadContext(context, oldState)
}

internal fun countElements(context: CoroutineContext): Any =
    context.fold(0, countFold)!!

@Suppress("UNCHECKED_CAST")
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? =
    when (val state = oldState ?: countElements(context)) {
        0 -> noThreadElements
        is Int -> context.fold(ThreadState(context, state), recordStateFn)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
