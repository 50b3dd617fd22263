package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A modal dialog on a window; {@link #open} runs the result handler only if the user confirms.
 */
public abstract class BaseDialog implements ActionContext
{
	// construction
	protected BaseDialog (int id, String recentPathKey, ParentWindow parent)
	{
		this.id = id;
		this.recentPathKey = recentPathKey;
		this.parent = parent;
	}

	// public API
	public int getId ()
	{
		return id;
	}

	public String getRecentPathKey ()
	{
		return recentPathKey;
	}

	@NotNull
	@Override
	public ParentWindow getWindow ()
	{
		return parent;
	}

	public void setMessage (@NotNull String message)
	{
		this.message = message;
	}

	@Nullable
	public Shell getShell ()
	{
		return shell;
	}

	/**
	 * Shows the dialog and waits until it is closed; runs the handler if the user confirmed it.
	 */
	public void open (@NotNull DialogResultHandler handler)
	{
		final Shell parentShell = parent.getShell ();
		shell = new Shell (parentShell, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shell.setData ("dialog.id", id);
		shell.setLayout (new GridLayout (1, false));
		if (!message.isEmpty ())
		{
			final Label label = new Label (shell, SWT.WRAP);
			label.setText (message);
			label.setLayoutData (new GridData (SWT.FILL, SWT.TOP, true, false));
		}

		confirmed = false;
		createContents (shell);

		final Point size = shell.computeSize (SWT.DEFAULT, SWT.DEFAULT);
		final Rectangle bounds = parentShell.getBounds ();
		shell.setBounds (bounds.x + Math.max (0, (bounds.width - size.x) / 2), bounds.y + Math.max (0, (bounds.height - size.y) / 3), size.x, size.y);
		shell.open ();

		final Display display = shell.getDisplay ();
		while (!shell.isDisposed ())
		{
			if (!display.readAndDispatch ())
				display.sleep ();
		}

		if (confirmed)
			handler.handle ();
	}

	/**
	 * Closes the dialog as confirmed by the user.
	 */
	public void confirm ()
	{
		confirmed = true;
		shell.close ();
	}

	// internal API
	protected abstract void createContents (@NotNull Shell shell);

	// internal data
	private final int id;
	private final String recentPathKey;
	private final ParentWindow parent;
	private String message = "";
	private Shell shell;
	private boolean confirmed;
}
