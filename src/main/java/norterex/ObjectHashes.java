/*
 * resolve returns hash when it is not null, otherwise falls back to reference.
 */
package norterex;

public final class ObjectHashes
{
	public static ObjectHash resolve(ObjectHash reference, ObjectHash hash)
	{
		return hash != null ? hash : reference;
	}
}
