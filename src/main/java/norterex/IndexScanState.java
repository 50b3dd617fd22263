/*
 * Gives a scan the list of index file entries.
 */
package norterex;

import java.util.List;

public interface IndexScanState {
    List<IndexFileEntry> getEntries();
}
