/*
 * Pops up five charsets at the cursor with the model's current one checked; choosing one sets it
 * on the model and saves its name.
 */
package norterex;

import java.nio.charset.Charset;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class ModelWindowAction extends ChangeAction {
  private static final List<String> CHARSETS = List.of("UTF-8", "ISO-8859-1", "windows-1252", "UTF-16", "US-ASCII");

  private final BlameModel model;
  private final BlamePreferences preferences;
  private final ParentWindow window;

  public ModelWindowAction(BlameModel model, BlamePreferences preferences, ParentWindow window) {
    super("Charset...");
    this.model = model;
    this.preferences = preferences;
    this.window = window;
  }

  @Override
  protected void execute() {
    Menu menu = new Menu(window.getShell(), SWT.POP_UP);
    for (String name : CHARSETS) {
      MenuItem item = new MenuItem(menu, SWT.RADIO);
      item.setText(name);
      // Compares the canonical name, so an alias checks no item.
      item.setSelection(model.getCharset().name().equals(name));
      item.addListener(SWT.Selection, e -> {
        // Radio items also fire Selection when unchecked, so only the newly checked item acts.
        if (item.getSelection()) {
          model.setCharset(Charset.forName(name));
          preferences.setCharsetName(name);
        }
      });
    }
    // Disposal waits for a later event-loop turn so the item's Selection can still arrive after
    // Hide.
    menu.addListener(SWT.Hide, e -> menu.getDisplay().asyncExec(menu::dispose));
    menu.setLocation(menu.getDisplay().getCursorLocation());
    menu.setVisible(true);
  }
}
