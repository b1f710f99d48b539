/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.vallalix.android.tapzoo;

class Unused {
  
}
