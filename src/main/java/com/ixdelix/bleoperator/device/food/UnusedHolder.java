/*
 * Declares an empty package-private class with no members.
 */
package com.ixdelix.bleoperator.device.food;

class UnusedHolder {
}
