/*
 * Mutable box around one int; value is public and can be changed in place.
 */
package com.solbelia.gxxc.holder;

public class IntHolder {
	public int value;

	public IntHolder(int value) {
		this.value = value;
	}
}
