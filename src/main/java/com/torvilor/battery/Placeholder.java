/*
 * Declares an empty final class: it has no members and cannot be extended.
 */
package com.torvilor.battery;

public final class Placeholder {
}
