/*
 * Wraps a JGit ObjectId; toString gives its full hexadecimal name.
 */
package norterex;

import org.eclipse.jgit.lib.ObjectId;

public record ObjectHash(ObjectId getObjectId)
{
	@Override
	public String toString()
	{
		return getObjectId.name();
	}
}
