package norterex;

/**
 * The kind of an index entry: a plain file or a submodule.
 */
public enum EntryType
{
	file, submodule
}
