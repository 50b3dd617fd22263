package norterex;

import java.text.DateFormat;
import java.util.List;

import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;

/**
 * Puts id, author, date and subject of the commits of the chosen lines of the Blame view on the clipboard.
 */
class CopyDetailsAction extends ChangeAction {
  private final BlameFrame frame;
  private final List lines;
  private final DateFormat format;

  public CopyDetailsAction(@NotNull BlameFrame frame, @NotNull String text, @NotNull List lines, @NotNull DateFormat format) {
    super(text);
    this.frame = frame;
    this.lines = lines;
    this.format = format;
  }

  @Override
  protected void execute() {
    StringBuilder text = new StringBuilder();
    for (RevCommit commit : CopyIdAction.commitsOf(frame, lines)) {
      PersonIdent author = commit.getAuthorIdent();
      text.append(text.length() > 0 ? "\n" : "")
        .append(commit.getName()).append('\t')
        .append(author.getName()).append(" <").append(author.getEmailAddress()).append(">\t")
        .append(format.format(author.getWhen())).append('\t')
        .append(commit.getShortMessage());
    }
    CopyIdAction.copy(frame, text.toString());
  }
}
