/*
 * Base for a header bar of labels that describes a blamed file: the subclass supplies the blame
 * data and revision labels, and this class appends author, date and file name. Each refresh
 * gathers that pass's labels in a ComponentHolder, disposes every other child of the bar and lays
 * the parent out again. Refreshes come from createControl, reload, the busy setters and the view
 * model's update events. A refresh does nothing before the bar exists or after it is disposed.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FileViewPanel {

	private final String emptyText;
	private Composite headerBar;

	protected FileViewPanel(Context context, Settings settings, Model viewModel, String emptyText, Listener listener) {
		this.emptyText = emptyText;
		// Registered before the bar exists; refresh ignores events that arrive that early.
		viewModel.addUpdateListener(() -> refresh(false));
	}

	/**
	 * Implementations add their labels to the holder and return null to leave the bar as it was,
	 * since refresh then also skips disposing stale children.
	 */
	@Nullable
	protected abstract BlameInfo buildBlame(ComponentHolder componentHolder, boolean reload, @NotNull Composite headerBar);

	@NotNull
	public static StyledText createTitleText(@NotNull Composite parent) {
		StyledText text = new StyledText(parent, SWT.SINGLE | SWT.READ_ONLY);
		text.setBackground(parent.getBackground());
		text.setEnabled(false);
		return text;
	}

	@NotNull
	public Control createControl(@NotNull Composite parent) {
		headerBar = new Composite(parent, SWT.NONE);
		// Labels sit in one vertically centred row that does not wrap and has no side margins.
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.center = true;
		layout.wrap = false;
		layout.marginWidth = 0;
		headerBar.setLayout(layout);
		refresh(true);
		return headerBar;
	}

	public void reload() {
		refresh(true);
	}

	public void setBusy(boolean busy) {
		setInProgress(busy);
	}

	public void setInProgress(boolean inProgress) {
		refresh(false);
	}

	protected void setRevisionInfo(@Nullable String id, @Nullable String revision, @Nullable String message, @Nullable List<String> refs, @NotNull ComponentHolder holder) {
		// Without a revision, a single label with the panel's empty text stands in for all
		// revision details.
		if (id == null) {
			holder.add(Labels.create(emptyText, headerBar, "empty"));
			return;
		}

		// The full id is shown only as the tooltip of the revision label.
		Label label = holder.add(Labels.create(revision, headerBar, "revision"));
		label.setToolTipText(id);
		holder.addGap(1);
		holder.add(Labels.create(message, headerBar, "message"));
		if (refs != null && !refs.isEmpty()) {
			holder.addGap(1);
			// Refs are joined inside brackets, so ["main", "v1"] gives "[main, v1]".
			holder.add(Labels.create("[" + String.join(", ", refs) + "]", headerBar, "refs"));
		}
	}

	private void refresh(boolean reload) {
		if (headerBar == null || headerBar.isDisposed()) {
			return;
		}

		// The holder lists the controls kept in this pass; the subclass's labels come first.
		ComponentHolder holder = new ComponentHolder(headerBar);
		BlameInfo info = buildBlame(holder, reload, headerBar);
		if (info == null) {
			return;
		}

		// Author, e-mail and date are added only when the blame info names an author.
		if (info.author() != null) {
			holder.addGap(2);
			holder.add(Labels.create(info.author() + " <" + info.email() + ">", headerBar, "author"));
			holder.addGap(1);
			holder.add(Labels.create(info.date(), headerBar, "date"));
		}
		holder.addGap(2);
		holder.add(Labels.create(info.file().displayName(), headerBar, "file"));
		// Any child not added in this pass is disposed, so controls from earlier passes that were
		// not added again disappear.
		for (Control child : headerBar.getChildren()) {
			if (!holder.getControls().contains(child)) {
				child.dispose();
			}
		}
		// Lays out from the parent, with changed and all set, because label sizes change with
		// their text.
		headerBar.getParent().layout(true, true);
	}
}
