/*
 * Checks the package's updateThreadContext and restoreThreadContext with recording elements: each
 * Tag logs its set and restore into the shared log and returns "old <name>" as its saved state, so
 * the log shows which state each restore got back. An empty context yields the noThreadElements
 * marker and logs nothing, and several elements are set in context order and restored in reverse.
 */
package coroutines.internal

import kotlinx.coroutines.ThreadContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ThreadContextTest {
    private val log = mutableListOf<String>()

    private inner class Tag(val name: String) : AbstractCoroutineContextElement(Key(name)),
        ThreadContextElement<String> {
        override fun updateThreadContext(context: CoroutineContext): String {
            log.add("set $name")
            return "old $name"
        }

        override fun restoreThreadContext(context: CoroutineContext, oldState: String) {
            log.add("restore $oldState")
        }
    }

    /**
     * Keyed by name, so differently named Tags are separate elements of one context.
     */
    private data class Key(val name: String) : CoroutineContext.Key<Tag>

    @Test
    fun noElementsLeaveTheThreadAlone() {
        val state = updateThreadContext(EmptyCoroutineContext, null)
        assertSame(noThreadElements, state)
        restoreThreadContext(EmptyCoroutineContext, state)
        assertEquals(emptyList<String>(), log)
    }

    @Test
    fun oneElementGetsBackItsOwnOldState() {
        val context = Tag("a")
        val state = updateThreadContext(context, null)
        assertEquals("old a", state)
        restoreThreadContext(context, state)
        assertEquals(listOf("set a", "restore old a"), log)
    }

    @Test
    fun severalElementsAreRestoredInReverseOrder() {
        val context = Tag("a") + Tag("b") + Tag("c")
        restoreThreadContext(context, updateThreadContext(context, countElements(context)))
        assertEquals(listOf("set a", "set b", "set c", "restore old c", "restore old b", "restore old a"), log)
    }
}
