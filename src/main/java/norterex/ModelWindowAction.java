package norterex;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lets the user choose the charset the file's content is read with, in a menu on the window.
 */
class ModelWindowAction extends ChangeAction {
  private static final List<Charset> CHARSETS = List.of(StandardCharsets.UTF_8, StandardCharsets.ISO_8859_1,
    Charset.forName("windows-1252"), StandardCharsets.UTF_16, StandardCharsets.US_ASCII);

  private final BlameModel model;
  private final BlamePreferences preferences;
  private final ParentWindow window;

  public ModelWindowAction(@NotNull BlameModel model, @NotNull BlamePreferences preferences, @NotNull ParentWindow window) {
    super("Charset...");
    this.model = model;
    this.preferences = preferences;
    this.window = window;
  }

  @Override
  protected void execute() {
    Shell shell = window.getShell();
    Menu menu = new Menu(shell, SWT.POP_UP);
    addItem(menu, "Default (" + Charset.defaultCharset().name() + ")", null);
    for (Charset charset : CHARSETS) {
      addItem(menu, charset.name(), charset);
    }
    menu.addListener(SWT.Hide, e -> shell.getDisplay().asyncExec(menu::dispose));
    menu.setLocation(Display.getCurrent().getCursorLocation());
    menu.setVisible(true);
  }

  void choose(@Nullable Charset charset) {
    model.setCharset(charset);
    preferences.setCharsetName(charset != null ? charset.name() : null);
  }

  private void addItem(Menu menu, String text, @Nullable Charset charset) {
    MenuItem item = new MenuItem(menu, SWT.RADIO);
    item.setText(text);
    item.setSelection(model.getCharset().equals(charset != null ? charset : Charset.defaultCharset()));
    item.addListener(SWT.Selection, e -> {
      if (item.getSelection()) {
        choose(charset);
      }
    });
  }
}
