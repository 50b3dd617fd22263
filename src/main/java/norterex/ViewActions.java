package norterex;

import java.io.IOException;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The small action bars beside the Blame and Origin views.
 */
public class ViewActions {
  @Nullable
  private final ChangeAction blameAction;
  private final FileViewController fileViewController;
  private final ExternalTools externalTools;
  private final BlameView blameView;
  private final OriginView originView;
  private final LogView logView;

  public ViewActions(@Nullable ChangeAction blameAction, @NotNull FileViewController fileViewController, @NotNull ExternalTools externalTools,
                     @NotNull BlameView blameView, @NotNull OriginView originView, @NotNull LogView logView) {
    this.blameAction = blameAction;
    this.fileViewController = fileViewController;
    this.externalTools = externalTools;
    this.blameView = blameView;
    this.originView = originView;
    this.logView = logView;
  }

  @NotNull
  public Control createBlameActions(@NotNull Composite parent) {
    ToolbarFactory bar = ToolbarFactory.create(parent);
    if (blameAction != null) {
      bar.addAction(blameAction);
    }
    bar.addAction(logView.getBackAction());
    bar.addAction(logView.getForwardAction());
    bar.addAction(new BarAction("Previous Change", () -> step(true, -1)));
    bar.addAction(new BarAction("Next Change", () -> step(true, 1)));
    bar.addAction(new BarAction("Open", () -> {
      FileLocation file = getBlamedFile();
      if (file != null) {
        fileViewController.show(file);
      }
    }));
    bar.addAction(new BarAction("Edit", () -> {
      FileLocation file = getBlamedFile();
      if (file == null) {
        return;
      }
      try {
        externalTools.openEditor(file, Math.max(0, blameView.toModelLine(blameView.getCaretLine())));
      } catch (IOException e) {
        ErrorReporter.report(e, false, () -> parent.getShell());
      }
    }));
    return bar.getControl();
  }

  @NotNull
  public Control createOriginActions(@NotNull Composite parent) {
    ToolbarFactory bar = ToolbarFactory.create(parent);
    bar.addAction(new BarAction("Previous Change", () -> step(false, -1)));
    bar.addAction(new BarAction("Next Change", () -> step(false, 1)));
    return bar.getControl();
  }

  @Nullable
  private FileLocation getBlamedFile() {
    BlameModel.Blame blame = blameView.getBlame();
    return blame != null ? blame.point().getLocation() : null;
  }

  private void step(boolean blame, int step) {
    if (blame ? blameView.selectNextChange(step) : originView.selectNextChange(step)) {
      return;
    }
    if (blame) {
      blameView.showMessage(step, "No more changes.");
    } else {
      originView.showMessage(step, "No more changes.");
    }
  }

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
