package norterex;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.jetbrains.annotations.NotNull;

/**
 * Puts the commit ids of the chosen lines of the Blame view on the clipboard, one a line.
 */
class CopyIdAction extends ChangeAction {
  private final BlameFrame frame;
  private final List lines;

  public CopyIdAction(@NotNull BlameFrame frame, @NotNull String text, @NotNull List lines) {
    super(text);
    this.frame = frame;
    this.lines = lines;
  }

  @Override
  protected void execute() {
    StringBuilder text = new StringBuilder();
    for (RevCommit commit : commitsOf(frame, lines)) {
      text.append(text.length() > 0 ? "\n" : "").append(commit.getName());
    }
    copy(frame, text.toString());
  }

  /**
   * @return the distinct commits of the given model lines of the frame's blame, in line order
   */
  @NotNull
  static Set<RevCommit> commitsOf(@NotNull BlameFrame frame, @NotNull List<?> lines) {
    Set<RevCommit> commits = new LinkedHashSet<>();
    BlameModel.Blame blame = frame.getBlameView().getBlame();
    if (blame != null) {
      for (Object line : lines) {
        commits.add(blame.getCommit((Integer)line));
      }
    }
    return commits;
  }

  static void copy(@NotNull BlameFrame frame, @NotNull String text) {
    if (text.isEmpty()) {
      return;
    }
    Clipboard clipboard = new Clipboard(frame.getWindow().getShell().getDisplay());
    try {
      clipboard.setContents(new Object[]{text}, new Transfer[]{TextTransfer.getInstance()});
    } finally {
      clipboard.dispose();
    }
  }
}
