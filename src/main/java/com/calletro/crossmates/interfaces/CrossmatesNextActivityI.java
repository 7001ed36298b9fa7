/*
 * Declares four getters that each return a Class, for a next, secondary, third and "forth"
 * destination.
 */
package com.calletro.crossmates.interfaces;

public interface CrossmatesNextActivityI {

	public Class getNextActivity();
	public Class getSecondaryNextActivity();
	public Class getThirdNextActivity();
	public Class getForthNextActivity();
	
}
