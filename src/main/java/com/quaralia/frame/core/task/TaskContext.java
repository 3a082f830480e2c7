package com.quaralia.frame.core.task;

/**
 * The screen that a ServiceTask made with (TaskContext, viewIndex) reports to; viewIndex is the
 * request id.
 */
public interface TaskContext extends NbBarListener {
}
