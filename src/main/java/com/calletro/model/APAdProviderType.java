/*
 * Names the six kinds held in APAdProvider's type field.
 */
package com.calletro.model;

public enum APAdProviderType {

	Calletro, JustAd, Checkm8, Zedo, Google, Custom;

}
