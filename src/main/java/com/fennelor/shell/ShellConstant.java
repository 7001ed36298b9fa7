/*
 * Holds the shell's version number in a public static field that is not final.
 */
package com.fennelor.shell;

public class ShellConstant {
	public static int SHELL_VERSION = 101;
}
