/*
 * Builds the header of the blame panel: a label saying whether blame is in progress, the revision
 * info of the selected file when its revision has a ref entry, and the author name, email and
 * formatted date returned for the caller to show. Rebuilding is skipped unless it is forced or the
 * filtered selection or the progress flag has changed.
 */
package norterex;

import java.util.Objects;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Blame panel whose header shows the blamed revision of the selected file.
 */
class BlameHeader extends FileViewPanel {

	private final BlameModel model;
	@NotNull
	private final Selector selector;

	/**
	 * Selection and progress flag of the last built header, compared in buildBlame to decide
	 * whether to skip.
	 */
	private SelectedFile lastFile;
	private boolean lastInProgress;
	private boolean inProgress;

	public BlameHeader(@NotNull BlameModel model, @NotNull Context context, @NotNull Settings settings, @NotNull Model viewModel, @NotNull Selector selector, @NotNull Listener listener) {
		super(context, settings, viewModel, "no file selected", listener);
		this.model = model;
		this.selector = selector;
	}

	@Override
	protected BlameInfo buildBlame(ComponentHolder componentHolder, boolean reload, @NotNull Composite headerBar) {
		SelectedFile newSelection = model.getSelectedFile();
		RefFinder refFinder = model.getRefFinder();
		FileRevision fileRevision = newSelection.getRevision();
		RefEntry refEntry = fileRevision == null || refFinder == null ? null : refFinder.find(fileRevision);
		// A selection whose revision has no ref entry counts as null, so moving between two such
		// selections is skipped like no change.
		SelectedFile filteredNewSelection = refEntry != null ? newSelection : null;
		BlamedFile file = selector.getBlamedFile(newSelection.getFile());

		if (!reload && Objects.equals(filteredNewSelection, lastFile) && inProgress == lastInProgress) {
			return null;  // skip
		}

		lastFile = filteredNewSelection;
		lastInProgress = inProgress;

		componentHolder.add(Labels.create("Blame " + (lastInProgress ? "(" + Messages.get("in progress") + ")" : "for"), headerBar, "blameHeader"));
		componentHolder.addGap(1);

		String username = null;
		String email = null;
		String dateString = null;

		if (refEntry == null) {
			setRevisionInfo(null, null, null, null, componentHolder);

		} else {
			BlameDetails details = refEntry.getInfo().getDetails();
			setRevisionInfo(fileRevision.getId(), details.getRevision(), details.getMessage(), model.getRefs().getOnRefs(fileRevision), componentHolder);

			username = details.getAuthorName();
			email = details.getAuthorEmail();
			dateString = Dates.format(details.getDate());
		}

		return new BlameInfo(username, email, dateString, file);
	}

	/**
	 * Used to show "(in progress)" in panel header.
	 */
	public void setInProgress(boolean inProgress) {
		// Until the next build this differs from lastInProgress, which defeats the skip check so
		// the label is built again.
		this.inProgress = inProgress;
		reload();
	}
}
