/*
 * Declares an empty abstract class with no fields, constructors or methods of its own.
 */
package com.lannetec.sfksyr.unit;

public abstract class BaseAd {

}
