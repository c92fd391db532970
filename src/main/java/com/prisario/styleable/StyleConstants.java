/*
 * Declares a final class that has no members.
 */
package com.prisario.styleable;

public final class StyleConstants {
}
