package app.resources

/**
 * The stages of a BackgroundTask, which runs only once.
 */
enum class TaskStatus { PENDINGStatus, RUNNINGStatus, FINISHEDStatus }
