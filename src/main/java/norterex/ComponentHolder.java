/*
 * Records controls created on one parent composite, in the order they were added, and can insert
 * spacer labels between them.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public final class ComponentHolder {
	private final Composite parent;
	private final List<Control> controls = new ArrayList<>();

	public ComponentHolder(Composite parent) {
		this.parent = parent;
	}

	@NotNull
	public <T extends Control> T add(@NotNull T control) {
		controls.add(control);
		return control;
	}

	/**
	 * Adds a blank label six pixels wide per unit, so 3 units give 18 pixels, at the default
	 * height.
	 */
	public void addGap(int units) {
		Label gap = new Label(parent, SWT.NONE);
		gap.setLayoutData(new RowData(units * 6, SWT.DEFAULT));
		controls.add(gap);
	}

	/**
	 * Returns the live list, so later adds and gaps show up in it.
	 */
	@NotNull
	public List<Control> getControls() {
		return controls;
	}
}
