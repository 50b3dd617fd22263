package norterex;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.ObjectId;

public final class ObjectHash
{
	private final ObjectId objectId;

	public ObjectHash(AnyObjectId objectId)
	{
		this.objectId = objectId.copy();
	}

	public ObjectId getObjectId()
	{
		return objectId;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof ObjectHash && objectId.equals(((ObjectHash)obj).objectId);
	}

	@Override
	public int hashCode()
	{
		return objectId.hashCode();
	}

	@Override
	public String toString()
	{
		return objectId.name();
	}
}
