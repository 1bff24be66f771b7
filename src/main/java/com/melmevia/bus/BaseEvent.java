/*
 * Derives an event's bus tag from its runtime class, so subclasses need not declare one.
 */
package com.melmevia.bus;

/**
 * Base of the events that carry a bus tag; EventBus.post(Object) logs getTag().
 */
public abstract class BaseEvent {

	/**
	 * The event's tag: its simple class name, as in BusTagConstats.
	 */
	public String getTag() {
		return getClass().getSimpleName();
	}
}
