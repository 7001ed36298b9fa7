/*
 * Declares no methods; it only gives holders such as EpgProgramHolder one shared type.
 */
package com.minotia.deportes.android.adapters.holders;

public interface IEpgProgramHolder {
}
