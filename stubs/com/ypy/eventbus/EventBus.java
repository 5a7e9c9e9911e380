package com.ypy.eventbus;

/**
 * Stand-in for the com.ypy.eventbus event bus, which no registry serves: hands each call on to the
 * default de.greenrobot.event.EventBus (2.4.0), which finds the subscribers' onEvent and
 * onEventMainThread methods.
 */
public class EventBus {

	private static final EventBus INSTANCE = new EventBus();

	private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

	public static EventBus getDefault() {
		return INSTANCE;
	}

	public void register(Object subscriber) {
		bus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public boolean isRegistered(Object subscriber) {
		return bus.isRegistered(subscriber);
	}

	public void post(Object event) {
		bus.post(event);
	}
}
