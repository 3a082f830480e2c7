package com.quaralia.frame.core.task;

/**
 * A task whose result goes to listener.refresh(taskId, result), so one screen can tell its
 * requests apart by id. A refreshHandler, when set, gets the result as well.
 */
public class ServiceTask extends BaseTask {
	protected int taskId;
	protected NbBarListener listener;

	public ServiceTask(int taskId, NbBarListener listener) {
		this.taskId = taskId;
		this.listener = listener;
	}

	public ServiceTask(TaskContext context, int viewIndex) {
		this(viewIndex, context);
	}

	@Override
	public Object execute() {
		return runTask();
	}

	public TaskResult runTask() {
		return null;
	}

	@Override
	protected void onResult(Object result) {
		if (listener != null) {
			listener.refresh(taskId, result);
		}
		super.onResult(result);
	}
}
