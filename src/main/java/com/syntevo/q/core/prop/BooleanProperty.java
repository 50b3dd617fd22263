/*
 * Read-only source of a boolean state; callers poll getValue for the current value.
 */
package com.syntevo.q.core.prop;

public interface BooleanProperty
{
	boolean getValue();
}
