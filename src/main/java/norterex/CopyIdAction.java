/*
 * Copies the commits of the given blame lines to the clipboard as plain text, one line per commit,
 * with describe deciding each line's text.
 */
package norterex;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

class CopyIdAction extends ChangeAction {
  private final BlameFrame frame;
  private final List lines;

  public CopyIdAction(BlameFrame frame, String text, List lines) {
    super(text);
    this.frame = frame;
    this.lines = lines;
  }

  @Override
  protected void execute() {
    BlameModel.Blame blame = frame.getBlameView().getBlame();
    // Without a loaded blame, nothing is copied.
    if (blame == null) {
      return;
    }
    // Keeps first-seen order and drops repeats, so three lines from one commit give a single
    // entry.
    Set<RevCommit> commits = new LinkedHashSet<>();
    for (Object line : lines) {
      // Each element of lines is cast to an Integer line index.
      commits.add(blame.getCommit((Integer)line));
    }
    Clipboard clipboard = new Clipboard(frame.getWindow().getShell().getDisplay());
    clipboard.setContents(new Object[]{commits.stream().map(this::describe).collect(Collectors.joining("\n"))},
      new Transfer[]{TextTransfer.getInstance()});
    clipboard.dispose();
  }

  protected String describe(RevCommit commit) {
    return commit.getName();
  }
}
