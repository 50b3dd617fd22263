/*
 * Creates a plain SWT label with the given text and tags it with its name under the data key
 * "name".
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

final class Labels {

	@NotNull
	public static Label create(@NotNull String text, @NotNull Composite parent, @NotNull String name) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setData("name", name);
		return label;
	}
}
