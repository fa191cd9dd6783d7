/*
 * Under Robolectric, checks that onPreExecute runs first, then doInBackground receives the execute
 * arguments on a thread other than the main looper's, then its result reaches onPostExecute. A
 * second execute on the same task must throw IllegalStateException.
 */
package app.resources

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.syrilor.picturedictionary.idleUntil

@RunWith(RobolectricTestRunner::class)
class BackgroundTaskTest {
    @Test
    fun runsItsStepsInOrderOnTheirThreadsAndOnlyOnce() {
        val steps = mutableListOf<String>()
        var workThread: Thread? = null
        val task = object : BackgroundTask() {
            override fun onPreExecute() { steps.add("pre") }
            override fun doInBackground(vararg params: Any?): Any? {
                workThread = Thread.currentThread()
                return "done " + params.joinToString()
            }
            override fun onPostExecute(result: Any?) { steps.add(result as String) }
        }
        task.execute("a", "b")
        // The result arrives only after the worker thread ends, so the main looper is run until
        // both steps are recorded.
        idleUntil { steps.size == 2 }
        assertEquals(listOf("pre", "done a, b"), steps)
        assertNotSame(Looper.getMainLooper().thread, workThread)
        // runCatching captures the throw so its exact class can be compared rather than any
        // subtype.
        val second = runCatching { task.execute() }.exceptionOrNull()
        assertSame(IllegalStateException::class.java, second?.javaClass)
    }
}
