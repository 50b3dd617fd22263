/*
 * Switches the window's splits and stacks to match the model's perspective and its line-history
 * flag. refreshLayout picks the visible stack page and the maximized pane of each split for the
 * current perspective, then calls refreshState. refreshState alone decides whether the history
 * pane below the Blame view is shown. The constructor only stores the splits and stacks; every
 * visible change comes from later refresh calls.
 */
package norterex;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.*;

/** Shows the panes of the model's perspective. */
public class PerspectiveLayout {

  private final BlameModel model;
  private final SplitPane left, main, blame;
  private final StackComposite lists, contents;
  private final Control candidates, origins, files, originsContent, history;

  public PerspectiveLayout(BlameModel model, NavigationTree navigation, BlameView blameView, LineHistoryView historyView,
                           OriginView originView, FilesView filesView, FileNavigator fileNavigator, OriginsPanel originsPanel,
                           SplitPane left, SplitPane main, SplitPane blame, StackComposite lists, Control candidates,
                           Control origins, StackComposite contents, Composite files, Control originsContent,
                           InlineHelpPanel originPanel, SummaryView summaryView, FrameStatus status) {
    this.model = model;
    this.left = left;
    this.main = main;
    this.blame = blame;
    this.lists = lists;
    this.contents = contents;
    this.candidates = candidates;
    this.origins = origins;
    this.files = files;
    this.originsContent = originsContent;
    // Walks up from the history view's control to the ancestor that is a direct child of the blame
    // split, because that child is what the split maximizes around. The view must sit inside that
    // split.
    Control pane = historyView.getControl();
    while (pane.getParent() != blame) {
      pane = pane.getParent();
    }
    history = pane;
  }

  public void refreshLayout() {
    Perspective p = model.getPerspective();
    // Both blame perspectives show the main split, origins shows its own content, and log and diff
    // fall through to the files page.
    contents.show(p == Perspective.blame || p == Perspective.blameOrigin ? main : p == Perspective.origins ? originsContent : files);
    // Only the blame perspective fills main with the blame split; blameOrigin shows every pane of
    // main.
    main.setMaximizedControl(p == Perspective.blame ? blame : null);
    lists.show(p == Perspective.origins ? origins : candidates);
    // Maximizing the other child of the left split hides the lists, so only blameOrigin and
    // origins keep both visible.
    left.setMaximizedControl(p == Perspective.blameOrigin || p == Perspective.origins ? null : other(left, lists));
    refreshState();
  }

  /** Shows or hides the line history below the Blame view. */
  public void refreshState() {
    Control maximized = model.isLineHistoryVisible() ? null : other(blame, history);
    // Acts only when the maximized control changes, so repeated calls leave visibility untouched.
    if (blame.getMaximizedControl() != maximized) {
      history.setVisible(maximized == null);
      blame.setMaximizedControl(maximized);
    }
  }

  /**
   * Returns the first child of split that is neither pane nor a Sash divider, or null when there
   * is none.
   */
  private static Control other(SashForm split, Control pane) {
    for (Control child : split.getChildren()) {
      if (child != pane && !(child instanceof Sash)) {
        return child;
      }
    }
    return null;
  }
}
