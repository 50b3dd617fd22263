/*
 * Shows the origin candidates held by the blame model in a four-column table with a status line,
 * inside an inline-help panel. createControl must run before update, because it creates the table
 * and the label that update fills. Choosing a row hands that candidate back to the model as its
 * origin. getRows, getStatus, choose and getHelpText can be overridden to change what is listed
 * and how a choice is applied.
 */
package norterex;

import java.util.List;
import java.util.function.Function;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.*;
import org.eclipse.swt.widgets.*;

/** The Origin Candidates view; choosing a candidate makes it the origin. */
public class CandidatesPanel {

  protected final BlameModel model;
  private final InlineHelpSettings helpSettings;
  private final InlineHelp help;
  private Control control;
  private Label status;
  private Table table;
  private List<BlameOrigin> shown = List.of();

  public CandidatesPanel(BlameModel model, Function<Repository, Git> commands, InlineHelpSettings helpSettings, InlineHelp help) {
    this.model = model;
    this.helpSettings = helpSettings;
    this.help = help;
  }

  public Control createControl(StackComposite parent) {
    // The help key carries the runtime class name, so each subclass gets its own key.
    InlineHelpPanel panel = InlineHelp.create(parent, getHelpText(), "q.inlinehelp." + getClass().getSimpleName(),
      helpSettings, help);
    Composite content = panel.getContent();
    content.setLayout(new GridLayout());
    status = new Label(content, SWT.NONE);
    status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    table = new Table(content, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL);
    table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    table.setHeaderVisible(true);
    for (String title : new String[]{"File", "Commit", "Lines", "Score"}) {
      TableColumn column = new TableColumn(table, SWT.LEFT);
      column.setText(title);
      column.setWidth(title.equals("File") ? 160 : 70);
    }
    table.addListener(SWT.Selection, e -> choose(shown.get(table.getSelectionIndex())));
    return control = panel.getControl();
  }

  public Control getControl() {
    return control;
  }

  public void update(BlameModel model) {
    // Rows are rebuilt only when the model hands out a different list object; a selection change
    // alone keeps the existing items.
    if (getRows() != shown) {
      shown = getRows();
      table.removeAll();
      for (BlameOrigin o : shown) {
        new TableItem(table, SWT.NONE).setText(new String[]{o.location().getPath(), o.revision().getId().substring(0, 7),
          (o.start() + 1) + "-" + o.end(), o.score() + "%"});
      }
    }
    // -1 clears the selection when there is no origin or the origin is not in the list; a
    // programmatic setSelection sends no Selection event, so choose is not re-entered.
    table.setSelection(model.getOrigin() == null ? -1 : shown.indexOf(model.getOrigin()));
    status.setText(getStatus());
  }

  protected String getStatus() {
    return Texts.pluralize(shown.size() + " candidates") + ", " + Texts.pluralize(model.getProcessedHunkCount() + " hunks processed");
  }

  protected List<BlameOrigin> getRows() {
    return model.getCandidates();
  }

  protected void choose(BlameOrigin origin) {
    model.setOrigin(origin, Precision.of(origin));
  }

  protected String getHelpText() {
    return "The *Origin Candidates* of the selected line, best first. Choose one to show it in the *Origin View*.";
  }
}
