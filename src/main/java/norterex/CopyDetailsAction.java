/*
 * Copies blame commits as one tab-separated line each: the full id, the author's name with the
 * email in angle brackets, the author date in the given format, and the short message.
 */
package norterex;

import java.text.DateFormat;
import java.util.List;

import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.revwalk.RevCommit;

class CopyDetailsAction extends CopyIdAction {
  private final DateFormat format;

  public CopyDetailsAction(BlameFrame frame, String text, List lines, DateFormat format) {
    super(frame, text, lines);
    this.format = format;
  }

  @Override
  protected String describe(RevCommit commit) {
    PersonIdent author = commit.getAuthorIdent();
    return commit.getName() + "\t" + author.getName() + " <" + author.getEmailAddress() + ">\t"
      + format.format(author.getWhen()) + "\t" + commit.getShortMessage();
  }
}
