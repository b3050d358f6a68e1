package com.solbelia.gxxc.holder;

/**
 * EventBus error from the server session: 0 session timed out, 1 version, 2 invalid message, 3 invalid request.
 */
public class ErrorEvent {
	public int error;

	public ErrorEvent(int error) {
		this.error = error;
	}
}
