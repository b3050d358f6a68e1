package com.solbelia.gxxc.holder;

/**
 * EventBus command: a number telling subscribers what happened (see the posters and the switch statements of
 * the subscribers), for example 11 to start the heartbeat, 13 to reload the user.
 */
public class CommandEvent {
	public int command;

	public CommandEvent(int command) {
		this.command = command;
	}

	public boolean isType(int command) {
		return this.command == command;
	}
}
