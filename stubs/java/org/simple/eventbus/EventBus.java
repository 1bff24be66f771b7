// Stand-in for the AndroidEventBus library: delivers posted events to the registered @Subscriber methods whose tag and parameter type match, on the main thread.
package org.simple.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

public class EventBus {
	/** Tag of post(Object) and of a @Subscriber that names none. */
	public static final String DEFAULT_TAG = "default_tag";

	private static final EventBus sDefault = new EventBus();

	/** Subscriber object to its @Subscriber methods. */
	private final Map<Object, List<Method>> mSubscribers = new HashMap<Object, List<Method>>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static EventBus getDefault() {
		return sDefault;
	}

	public void register(Object subscriber) {
		List<Method> methods = new ArrayList<Method>();
		for (Method method : subscriber.getClass().getMethods()) {
			if (method.isAnnotationPresent(Subscriber.class) && method.getParameterTypes().length == 1) {
				methods.add(method);
			}
		}
		synchronized (mSubscribers) {
			mSubscribers.put(subscriber, methods);
		}
	}

	public void unregister(Object subscriber) {
		synchronized (mSubscribers) {
			mSubscribers.remove(subscriber);
		}
	}

	public void post(Object event) {
		post(event, DEFAULT_TAG);
	}

	/** Calls every registered method whose tag equals tag and whose parameter takes the event. */
	public void post(final Object event, String tag) {
		final List<Object> targets = new ArrayList<Object>();
		final List<Method> methods = new ArrayList<Method>();
		synchronized (mSubscribers) {
			for (Map.Entry<Object, List<Method>> entry : mSubscribers.entrySet()) {
				for (Method method : entry.getValue()) {
					// The annotation's thread mode is never read. Every match runs on the main
					// thread, unlike AndroidEventBus, which honours the other ThreadMode values.
					if (method.getAnnotation(Subscriber.class).tag().equals(tag)
							&& method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
						targets.add(entry.getKey());
						methods.add(method);
					}
				}
			}
		}
		Runnable delivery = new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < methods.size(); i++) {
					try {
						methods.get(i).invoke(targets.get(i), event);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			delivery.run();
		} else {
			mMainHandler.post(delivery);
		}
	}
}
