/*
 * Holds, for each ThreadContextElement, the value it returned when updated, in parallel arrays
 * sized by the element count. push must run exactly count times before restore, because restore
 * visits every slot.
 */
package coroutines.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal class ThreadState(val context: CoroutineContext, count: Int) {
    private var top = 0
    private val values: Array<Any?> = arrayOfNulls(count)
    private val elements: Array<ThreadContextElement<Any?>?> = arrayOfNulls<ThreadContextElement<Any?>>(count)

    /**
     * top is the next free slot, so a push past count runs off the end of the arrays.
     */
    fun push(element: ThreadContextElement<Any?>, value: Any?) {
        values[top] = value
        elements[top] = element
        top++
    }

    // Restores in reverse order of updating
    fun restore(context: CoroutineContext) =
        elements.indices.reversed().forEach {
            elements[it]!!.restoreThreadContext(context, values[it])
        }
}
