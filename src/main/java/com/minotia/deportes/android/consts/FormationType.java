/*
 * Enumerates four team formation kinds as plain constants with no data.
 */
package com.minotia.deportes.android.consts;

public enum FormationType {
	FOUR_FOUR_TWO, 
	FOUR_THREE_THREE,
	FOUR_FIVE_ONE,
	FIVE_THREE_TWO
}
