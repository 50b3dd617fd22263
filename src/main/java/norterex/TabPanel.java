package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public class TabPanel {

  private final CTabFolder folder;

  private TabPanel(@NotNull Composite parent) {
    folder = new CTabFolder(parent, SWT.TOP | SWT.FLAT);
  }

  @NotNull public static TabPanel create(@NotNull Composite parent) { return new TabPanel(parent); }

  @NotNull
  public Tab addTab(@NotNull String text) {
    CTabItem item = new CTabItem(folder, SWT.NONE);
    Composite content = new Composite(folder, SWT.NONE);
    content.setLayout(new FillLayout());
    item.setControl(content);
    if (folder.getSelectionIndex() < 0) {
      folder.setSelection(item);
    }
    Tab tab = new Tab(item, content);
    tab.setText(text);
    return tab;
  }

  @NotNull public CTabFolder getControl() { return folder; }
  public boolean isDisposed() { return folder.isDisposed(); }
}
