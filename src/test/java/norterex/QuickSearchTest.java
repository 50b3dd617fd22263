/*
 * Tests the quick search dialog with two tabs of fixed strings, Files and Branches, each a
 * ListAction that filters its entries by substring and records chosen entries in ran as key:entry.
 * The assertions follow the open call directly, so the dialog runs to completion inside that call.
 * Each test therefore first queues its keystrokes with whenOpen and only then opens the provider,
 * and the queued step drives the filter field through synthetic events.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class QuickSearchTest {
  private final Display display = Display.getDefault();
  private final Shell window = new Shell(display);
  private final List<String> ran = new ArrayList<>();

  private class Strings extends ListAction {
    private final List<String> entries;
    private ListUpdater updater;

    Strings(String key, String... entries) {
      super(key, new ValueHolder());
      this.entries = List.of(entries);
    }

    @Override
    public void refresh() {
      // Until bind hands over an updater there is nothing to push to, so refresh does nothing; a
      // null value is treated as an empty filter, which keeps every entry.
      if (updater == null) {
        return;
      }
      String filter = getValue() != null ? getValue() : "";
      updater.update(entries.stream().filter(s -> s.contains(filter)).toList(), null);
    }

    @Override
    public void paintItem(Object element, int x, int y, int width, int height, int padding, boolean selected, Color foreground, Color background, Event event) {
      event.gc.drawString((String)element, x + padding, y + 2, true);
    }

    @Override
    protected Runnable createAction(Object element, ActionContext context) {
      return () -> ran.add(getKey() + ":" + element);
    }

    @Override
    protected void bind(String key, ListUpdater updater) {
      this.updater = updater;
    }
  }

  private final QuickSearchProvider provider = new QuickSearchProvider(() -> window) {
    private final ListAction[] items = {new Strings("Files", "a.txt", "b.txt"), new Strings("Branches", "main", "beta", "release")};

    @Override
    protected ListAction[] getItems() {
      return items;
    }

    @Override
    protected void populate(BaseDialog dlg) {
      dlg.setMessage("Go to");
    }
  };

  @AfterEach
  void dispose() {
    window.dispose();
  }

  /** Runs the step on the focus control, which must be the filter field, once the dialog is open. */
  private void whenOpen(Consumer<Text> step) {
    // Re-posts itself with asyncExec on each pass until a visible shell carrying dialog.id data
    // exists, so the step runs from inside the dialog's event loop after the dialog is shown.
    display.asyncExec(() -> {
      for (Shell shell : display.getShells()) {
        if (shell.getData("dialog.id") != null && shell.isVisible()) {
          step.accept((Text)display.getFocusControl());
          return;
        }
      }
      whenOpen(step);
    });
  }

  @Test
  void shortcutSwitchesTabAndConfirmRunsChosenEntry() {
    provider.openAt(0).setShortcut(new Shortcut(SWT.MOD1, '1'));
    provider.openAt(1).setShortcut(new Shortcut(SWT.MOD1, '2'));
    // Mod1+2 switches to Branches; filter e keeps beta and release, ArrowDown moves from beta to
    // release, and DefaultSelection runs it, giving Branches:release.
    whenOpen(text -> {
      Event key = new Event();
      key.keyCode = '2';
      key.stateMask = SWT.MOD1;
      text.notifyListeners(SWT.KeyDown, key);
      text.setText("e");
      text.notifyListeners(SWT.KeyDown, arrowDown());
      text.notifyListeners(SWT.DefaultSelection, new Event());
    });
    // Opened at Files, yet the result comes from Branches, so the shortcut pressed inside the
    // dialog overrides the tab it was opened at.
    provider.openAt(0).run();
    assertEquals(List.of("Branches:release"), ran);
  }

  @Test
  void cancelRunsNothing() {
    // The first dialog is closed without input; the second confirms a filter zzz that matches no
    // entry, so nothing runs.
    whenOpen(text -> text.getShell().close());
    provider.open(1);
    whenOpen(text -> {
      text.setText("zzz");
      text.notifyListeners(SWT.DefaultSelection, new Event());
      text.getShell().close();
    });
    provider.open(0);
    assertEquals(List.of(), ran);
  }

  private static Event arrowDown() {
    Event e = new Event();
    e.keyCode = SWT.ARROW_DOWN;
    return e;
  }
}
