/*
 * Feeds CandidatesPanel the model's origin list as rows, plus a status line and help text, and
 * moves the model to an origin when one is chosen. refreshProgress redraws from the model, for
 * example while a search is still adding origins.
 */
package norterex;

import java.util.List;
import java.util.function.Function;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Repository;

/** The Origins view: the origins of the selected line found so far; choosing one blames it. */
public class OriginsPanel extends CandidatesPanel {

  public OriginsPanel(BlameModel model, Function<Repository, Git> commands, InlineHelpSettings helpSettings, InlineHelp help) {
    super(model, commands, helpSettings, help);
  }

  public void refreshProgress() {
    update(model);
  }

  @Override
  protected String getStatus() {
    int count = model.getOrigins().size();
    // While searching with 3 found this reads "Searching origins ... (3 found)"; otherwise the
    // count is pluralized by Texts.
    return model.isSearchingOrigins() ? "Searching origins ... (" + count + " found)" : Texts.pluralize(count + " origins");
  }

  @Override
  protected List<BlameOrigin> getRows() {
    return model.getOrigins();
  }

  @Override
  protected void choose(BlameOrigin origin) {
    // Blames the origin's file at its revision and places the origin's line.
    model.navigateTo(new BlamePoint(origin.location(), origin.revision()), origin.line(), false, false);
  }

  @Override
  protected String getHelpText() {
    return "The *Origins* of the selected line, back in history. Choose one to blame its file at its commit.";
  }
}
