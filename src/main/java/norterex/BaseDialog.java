/*
 * Base for modal dialogs on a parent window. open builds a shell, lets the subclass add its
 * contents, and runs a nested event loop until the shell is disposed. It calls the result handler
 * only if confirm was called before the shell closed.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A modal dialog on a window; {@link #open} runs the result handler only if the user confirms.
 */
public abstract class BaseDialog implements ActionContext
{
	protected BaseDialog (int id, String recentPathKey, ParentWindow parent)
	{
		this.id = id;
		this.recentPathKey = recentPathKey;
		this.parent = parent;
	}

	@Override
	public ParentWindow getWindow ()
	{
		return parent;
	}

	public void setMessage (String message)
	{
		this.message = message;
	}

	public void open (DialogResultHandler handler)
	{
		// The application-modal shell blocks input to the parent window while the dialog is open.
		shell = new Shell (parent.getShell (), SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		// The id and recent-path key are stored on the shell so that code holding only the shell
		// can read them back with getData.
		shell.setData ("dialog.id", id);
		shell.setData ("dialog.recentPathKey", recentPathKey);
		shell.setLayout (new GridLayout (1, false));
		// The message label is added only for a non-empty message; the default is "".
		if (!message.isEmpty ())
			new Label (shell, SWT.WRAP).setText (message);

		// Reset on each open, so a confirmation from an earlier opening never runs the handler
		// again.
		confirmed = false;
		createContents (shell);
		shell.pack ();
		shell.open ();

		final Display display = shell.getDisplay ();
		// open does not return until the shell is disposed; the loop keeps dispatching UI events
		// meanwhile.
		while (!shell.isDisposed ())
		{
			if (!display.readAndDispatch ())
				display.sleep ();
		}
		// Closing the shell any other way leaves confirmed false, so the handler is skipped.
		if (confirmed)
			handler.handle ();
	}

	/**
	 * Only valid while the dialog is open, since the shell is created in open.
	 */
	public void confirm ()
	{
		confirmed = true;
		shell.close ();
	}

	protected abstract void createContents (Shell shell);

	private final int id;
	private final String recentPathKey;
	private final ParentWindow parent;
	private String message = "";
	private Shell shell;
	private boolean confirmed;
}
