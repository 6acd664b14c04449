/*
 * Declares an empty package-private class with no fields or behaviour.
 */
package com.branoro.brcode.decode;

class DecodeStub {
}
