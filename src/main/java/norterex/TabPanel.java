/*
 * Creates a flat tab folder with tabs on top. Each added tab gets a content composite with a fill
 * layout, owned by the folder.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.*;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class TabPanel {

  private final CTabFolder folder;

  private TabPanel(Composite parent) { folder = new CTabFolder(parent, SWT.TOP | SWT.FLAT); }
  public static TabPanel create(Composite parent) { return new TabPanel(parent); }

  public Tab addTab(String text) {
    CTabItem item = new CTabItem(folder, SWT.NONE);
    Composite content = new Composite(folder, SWT.NONE);
    content.setLayout(new FillLayout());
    item.setControl(content);
    item.setText(text);
    // The first tab added becomes selected. Later tabs keep the existing selection, so adding a
    // tab never switches away from the current one.
    folder.setSelection(folder.getSelectionIndex() < 0 ? item : folder.getSelection());
    return new Tab(item, content);
  }

  public boolean isDisposed() { return folder.isDisposed(); }
}
