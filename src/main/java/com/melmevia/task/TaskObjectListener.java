package com.melmevia.task;

/**
 * A job for {@link KstThread}: getObject runs on the worker thread, update then receives its result
 * on the thread of the handler given to the KstThread.
 */
public interface TaskObjectListener {

	<T> T getObject();

	<T> void update(T object);
}
