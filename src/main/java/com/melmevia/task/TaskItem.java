/*
 * Carrier for one listener. KstThread reads it twice, once for each half, so both halves use
 * whatever listener is set at the time each one runs.
 */
package com.melmevia.task;

/**
 * Holds the listener a {@link KstThread} runs.
 */
public class TaskItem {

	private TaskObjectListener listener;

	public TaskObjectListener getListener() {
		return listener;
	}

	public void setListener(TaskObjectListener listener) {
		this.listener = listener;
	}
}
