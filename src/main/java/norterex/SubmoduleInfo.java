/*
 * Holds a submodule's computed state, its index entry kind and a short detail text.
 */
package norterex;

public record SubmoduleInfo(SubmoduleKind getKind, IndexKind getIndexKind, String getDetails)
{
}
