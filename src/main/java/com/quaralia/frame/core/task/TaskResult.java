package com.quaralia.frame.core.task;

/**
 * The result type of ServiceTask.runTask(); tasks extend it with their own fields.
 */
public class TaskResult {
}
