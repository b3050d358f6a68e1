package com.solbelia.gxxc.holder;

/**
 * Mutable pair of a string and a boolean; both fields are public.
 */
public class ValueFlagHolder {
	public String value;
	public boolean flag;
	public ValueFlagHolder(String value, boolean flag) {
		this.value = value;
		this.flag = flag;
	}

}
