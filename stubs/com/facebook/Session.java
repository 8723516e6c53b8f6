/*
 * Stand-in for the Facebook SDK's session (sign-in). Opening a session signs in locally at once
 * and reports it opened; nothing goes over the network.
 */
package com.facebook;

import android.app.Activity;

public class Session {
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session();
		session.state = SessionState.OPENED;
		activeSession = session;
		callback.call(session, session.state, null);
		return session;
	}

	public boolean isOpened() {
		return state.isOpened();
	}
}
