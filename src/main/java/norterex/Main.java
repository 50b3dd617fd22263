/*
 * Starts the program: checks arguments, builds the window and session, lays out the blame frame,
 * loads the named file and runs the SWT event loop until the shell is closed. open builds nothing
 * once the evaluation has expired; otherwise it wires the frame, toolbar pane, View menu and title
 * to the shell.
 */
package norterex;

import java.nio.file.Path;
import java.text.DateFormat;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.*;
import org.eclipse.swt.widgets.*;

/** Starts the blame window: {@code norterex FILE [LINE]} (LINE counts from 1). */
public final class Main {

  public static void main(String[] args) {
    // Exits with status 2 when no file is given.
    if (args.length == 0) {
      System.err.println("usage: norterex FILE [LINE]");
      System.exit(2);
    }
    Display display = new Display();
    MainWindow window = new MainWindow(display);
    SessionContext session = new SessionContext(display, window, Settings.getDefaultFile());
    Shell shell = window.getShell();
    BlameFrame frame = open(session, window);
    if (frame != null) {
      load(session, frame, Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) - 1 : null);
      shell.open();
      frame.showRegistrationReminder();
      while (!shell.isDisposed()) {
        if (!display.readAndDispatch()) { display.sleep(); }
      }
    }
    // Also reached when open refused, so session and display are disposed in both cases.
    session.dispose();
    display.dispose();
  }

  /**
   * Lays out the window, or refuses with a message once the evaluation has ended.
   */
  public static BlameFrame open(SessionContext session, MainWindow window) {
    Shell shell = window.getShell();
    EvaluationLicense evaluation = Checks.notNull(session.getLicenseManager().getEvaluation());
    if (evaluation.isExpired()) {
      MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
      box.setMessage("The evaluation of " + AppInfo.getName() + " ended on " + DateFormat.getDateInstance().format(evaluation.getExpirationDate()) + ".");
      box.open();
      return null;
    }
    shell.setLayout(new GridLayout());
    BlameFrame frame = new BlameFrame(session, null, window);
    // Null when the dialog is cancelled, and Blame File then does nothing.
    Supplier<Path> chooser = () -> {
      String file = new FileDialog(shell, SWT.OPEN).open();
      return file != null ? Path.of(file) : null;
    };
    ChangeAction blame = new ChangeAction("Blame File...") {
      @Override
      protected void perform() {
        Path file = chooser.get();
        if (file != null) {
          load(session, frame, file, null);
        }
      }
    };
    Composite control = frame.createControl(shell, blame, new FileViewController(), new ExternalTools(session.getSettings()));
    control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    frame.getStatus().createControl(shell);
    ViewContext context = new ViewContext(ActionRegistry.createDefault(), session.getPreferences(), session.getToolbarSettings(), new ValueHolder(), chooser);
    AbstractViewPane pane = new AbstractViewPane(blame, ActionSet.BLAME, view -> shell.layout(true, true), frame, new CommandContext(session.getExecutor()), context) {
    };
    Control toolbar = pane.createControl(shell);
    // every action of the pane, its state read when the menu opens
    Menu bar = new Menu(shell, SWT.BAR);
    MenuItem view = new MenuItem(bar, SWT.CASCADE);
    view.setText("&View");
    Menu menu = new Menu(shell, SWT.DROP_DOWN);
    view.setMenu(menu);
    // Old items are disposed before the pane adds fresh ones, so entries do not pile up across
    // openings.
    menu.addListener(SWT.Show, e -> {
      for (MenuItem item : menu.getItems()) {
        item.dispose();
      }
      pane.apply(ActionContainer.of(menu));
    });
    shell.setMenuBar(bar);
    // The toolbar was created after the frame's control, so moving it above puts it first in the
    // grid.
    toolbar.moveAbove(control);
    shell.setText(frame.getTitle(false));
    // The title is recomputed on every model-data-changed event of the frame.
    frame.getEvents().subscribe(topics -> shell.setText(frame.getTitle(false)), "model-data-changed");
    shell.addListener(SWT.Close, e -> frame.dispose());
    return frame;
  }

  public static void load(SessionContext session, BlameFrame frame, Path file, Integer line) {
    // Runs on the session's executor with an absolute path at HEAD; line may be null.
    session.getExecutor().execute(() -> frame.loadFile(file.toAbsolutePath(), Revision.HEAD, null, line));
  }
}
