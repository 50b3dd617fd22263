/*
 * Maps file revisions to the log entries and ref names at their commits. The constructor indexes
 * the given log by commit id and every ref by the id it peels to. find and getOnRefs resolve a
 * revision to a full hex id and look it up in those maps. Both give nothing for a revision the
 * repository cannot resolve.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RefFinder {
	private final Repository repository;
	private final Map<String, LogEntry> entries = new HashMap<>();
	private final Map<String, List<String>> refs = new HashMap<>();

	public RefFinder(@NotNull Repository repository, @NotNull List<LogEntry> log) throws IOException {
		this.repository = repository;
		for (LogEntry entry : log) {
			entries.put(entry.getCommit().getId(), entry);
		}
		// Annotated tags are peeled, so they are keyed by the commit they tag rather than the tag
		// object. Names are shortened, so a branch under refs/heads/ appears by its short name.
		for (Ref ref : repository.getRefDatabase().getRefs()) {
			Ref peeled = repository.getRefDatabase().peel(ref);
			ObjectId id = peeled.getPeeledObjectId() != null ? peeled.getPeeledObjectId() : peeled.getObjectId();
			if (id != null) {
				refs.computeIfAbsent(id.name(), k -> new ArrayList<>()).add(Repository.shortenRefName(ref.getName()));
			}
		}
	}

	@Nullable
	public RefEntry find(@NotNull FileRevision revision) {
		String id = resolve(revision);
		LogEntry entry = id != null ? entries.get(id) : null;
		return entry != null ? new RefEntry(revision, entry) : null;
	}

	/** Lets a revision that is no log entry stand for the newest entry at or before it. */
	void alias(@NotNull ObjectId id, @NotNull LogEntry entry) {
		// putIfAbsent keeps a real log entry for id from being replaced.
		entries.putIfAbsent(id.name(), entry);
	}

	@NotNull
	public List<String> getOnRefs(@NotNull FileRevision revision) {
		String id = resolve(revision);
		return id != null ? refs.getOrDefault(id, List.of()) : List.of();
	}

	@Nullable
	private String resolve(@NotNull FileRevision revision) {
		try {
			ObjectId id = repository.resolve(revision.getId());
			return id != null ? id.name() : null;
		} catch (IOException e) {
			return null;
		}
	}
}
