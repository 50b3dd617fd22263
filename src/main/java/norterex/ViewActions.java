/*
 * Builds the toolbars of the blame and origin views from ChangeActions. The blame toolbar holds
 * the optional blame action, back and forward from the log view, and actions that open the current
 * blame location in the file view or in an external editor at the caret line. The origin toolbar
 * steps to the previous or next change and shows a message when no change is left in that
 * direction.
 */
package norterex;

import java.io.IOException;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ViewActions {
  private final ChangeAction blameAction;
  private final FileViewController fileViewController;
  private final ExternalTools externalTools;
  private final BlameView blameView;
  private final OriginView originView;
  private final LogView logView;

  public ViewActions(ChangeAction blameAction, FileViewController fileViewController, ExternalTools externalTools,
                     BlameView blameView, OriginView originView, LogView logView) {
    this.blameAction = blameAction;
    this.fileViewController = fileViewController;
    this.externalTools = externalTools;
    this.blameView = blameView;
    this.originView = originView;
    this.logView = logView;
  }

  public Control createBlameActions(Composite parent) {
    ToolbarFactory bar = ToolbarFactory.create(parent);
    if (blameAction != null) {
      bar.addAction(blameAction);
    }
    bar.addAction(logView.getBackAction());
    bar.addAction(logView.getForwardAction());
    bar.addAction(new BarAction("Open", () -> {
      // Nothing happens when no blame is loaded.
      if (blameView.getBlame() != null) {
        fileViewController.show(blameView.getBlame().point().getLocation());
      }
    }));
    bar.addAction(new BarAction("Edit", () -> {
      try {
        if (blameView.getBlame() != null) {
          externalTools.openEditor(blameView.getBlame().point().getLocation(), Math.max(0, blameView.getCaretLine()));
        }
      } catch (IOException e) {
        // An editor launch failure is reported against this toolbar's shell instead of escaping
        // the action.
        ErrorReporter.report(e, false, parent::getShell);
      }
    }));
    return bar.getControl();
  }

  public Control createOriginActions(Composite parent) {
    ToolbarFactory bar = ToolbarFactory.create(parent);
    // Runs twice, with step -1 and then 1, producing Previous Change and then Next Change.
    for (int step = -1; step <= 1; step += 2) {
      // An effectively final copy for the lambda, because the loop variable changes.
      int s = step;
      bar.addAction(new BarAction(step < 0 ? "Previous Change" : "Next Change", () -> {
        if (!originView.selectNextChange(s)) {
          originView.showMessage(s, "No more changes.");
        }
      }));
    }
    return bar.getControl();
  }

  /**
   * A minimal ChangeAction that runs a Runnable, so toolbar entries can be written as lambdas.
   */
  private static final class BarAction extends ChangeAction {
    private final Runnable body;

    BarAction(String text, Runnable body) {
      super(text);
      this.body = body;
    }

    @Override
    protected void execute() {
      body.run();
    }
  }
}
