/*
 * An index node that also carries its index stat and blob info.
 */
package norterex;

public interface IndexItem extends IndexNode
{
	IndexStat getStat();

	BlobInfo getBlobInfo();
}
