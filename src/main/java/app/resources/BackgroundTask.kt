/*
 * Runs a subclass's work once as a three-step pipeline: onPreExecute on the main thread,
 * doInBackground on the given dispatcher, then onPostExecute on the main thread with the result. A
 * status field moves from pending to running to finished and rejects any second execute call.
 */
package app.resources

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BackgroundTask() {
    private var job : Job? = null
    private var deferred : Deferred<*>? = null
    private var done    = false
    private val tag     by lazy { tagName() }
    private var status  = TaskStatus.PENDINGStatus

    open fun onPreExecute() {}
    abstract fun doInBackground(vararg params: Any?): Any?
    abstract fun onPostExecute(result: Any?)

    private fun tagName(): String = BackgroundTask::class.java.simpleName

    fun execute(vararg params: Any?) {
        executeOn(Dispatchers.Default, *params)
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun executeOn(dispatcher: CoroutineDispatcher, vararg params: Any?) {
        // The status check runs on the caller's thread before anything launches, so a second
        // execute throws even while the first is still in flight.
        when(status) {
            TaskStatus.PENDINGStatus -> status = TaskStatus.RUNNINGStatus
            TaskStatus.RUNNINGStatus -> throw IllegalStateException("Task is already running.")
            TaskStatus.FINISHEDStatus -> throw IllegalStateException("Task has already been executed")
        }

        GlobalScope.launch(Dispatchers.Main) {
            job = launch(Dispatchers.Main) {
                this@BackgroundTask.onPreExecute()

                deferred = async(dispatcher) {
                    this@BackgroundTask.doInBackground(*params)
                }
            }

            // join returns only after the inner job and its child async both complete, so deferred
            // is set and doInBackground has finished before await below.
            job!!.join()

            if(done) return@launch

            withContext(Dispatchers.Main) {
                this@BackgroundTask.onPostExecute(deferred!!.await())
                this@BackgroundTask.status = TaskStatus.FINISHEDStatus
            }
        }

    }
}
