package com.sohu.ting;

/**
 * The app as the phone starts it: the phone's services are in place before the app binds them.
 */
public class PhoneApplication extends TingApplication {
	@Override
	public void onCreate() {
		try {
			// Must come before super.onCreate so the services are registered when the app binds
			// them.
			Phone.current = new Phone(this);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
