package norterex;

import java.util.List;
import java.util.function.Function;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;

/**
 * The Origins view: the origins of the selected line found so far, back in history, with the search's progress;
 * choosing one blames it.
 */
public class OriginsPanel extends CandidatesPanel {

  private Label progress;

  public OriginsPanel(BlameModel model, Function<Repository, Git> commands, InlineHelpSettings helpSettings, InlineHelp help) {
    super(model, commands, helpSettings, help);
  }

  @Override
  protected void createHeader(Composite parent) {
    progress = new Label(parent, SWT.NONE);
  }

  public void refreshProgress() {
    int count = model.getOrigins().size();
    progress.setText(model.isSearchingOrigins() ? "Searching origins ... (" + count + " found)" : Texts.pluralize(count + " origins"));
    progress.getParent().layout();
    update(model);
  }

  @Override
  protected List<BlameOrigin> getRows() {
    return model.getOrigins();
  }

  @Override
  protected void choose(BlameOrigin origin) {
    model.navigateTo(new BlamePoint(origin.location(), origin.revision()), origin.line(), false, false);
  }

  @Override
  protected String getHelpText() {
    return "The *Origins* of the selected line, back in history. Choose one to blame its file at its commit.";
  }
}
