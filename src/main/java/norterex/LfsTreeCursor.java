/*
 * TreeCursor subtype that adds no members.
 */
package norterex;

public final class LfsTreeCursor extends TreeCursor
{
}
