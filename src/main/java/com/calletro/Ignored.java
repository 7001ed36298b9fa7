/*
 * Declares an empty public class with no fields or methods.
 */
package com.calletro;

public class Ignored {

}
