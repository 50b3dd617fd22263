/*
 * Builds the Origin view's header with the block's line range, the origin commit's revision info,
 * and author and date. buildBlame returns null without touching the holder when reload is false
 * and the origin is unchanged, or when no file is selected. Otherwise it records the origin as
 * shown and reads the commit through JGit.
 */
package norterex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Objects;

import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.*;
import org.eclipse.swt.widgets.Composite;

/** The Origin view's header: the origin's lines, revision, author, date and file. */
class OriginToolbar extends FileViewPanel {

  private final BlameModel model;
  private final ViewSync viewSync;
  /**
   * The origin the header was last built for; buildBlame compares against it to skip unchanged
   * rebuilds.
   */
  private BlameOrigin shown;

  OriginToolbar(BlameModel model, RepositoryAccess access, Settings settings, LayoutSynchronizer layout, ViewSync viewSync,
                Listener listener) {
    super(access, settings, layout, "no origin", listener);
    this.model = model;
    this.viewSync = viewSync;
  }

  @Override
  protected BlameInfo buildBlame(ComponentHolder holder, boolean reload, Composite headerBar) {
    BlameOrigin o = model.getOrigin();
    // Parsed as (not reload and unchanged) or no selected file.
    if (!reload && Objects.equals(o, shown) || model.getSelectedFile() == null) {
      return null;
    }
    shown = o;
    holder.add(Labels.create(o == null ? "Origin" : "Origin of lines " + (o.start() + 1) + "-" + o.end(), headerBar, "origin"));
    holder.addGap(1);
    if (o == null) {
      setRevisionInfo(null, null, null, null, holder);
      // With no origin, the revision info is cleared and the blamed file is the selected file.
      return new BlameInfo(null, null, null, viewSync.getBlamedFile(model.getSelectedFile().getFile()));
    }
    Repository repo = model.getBlamePoint().getTarget().getRepository().getRepository();
    try (RevWalk walk = new RevWalk(repo)) {
      // Resolves the revision string to a commit; the short form shown uses 7 hex digits.
      RevCommit commit = walk.parseCommit(repo.resolve(o.revision().getId()));
      PersonIdent a = commit.getAuthorIdent();
      setRevisionInfo(commit.name(), commit.abbreviate(7).name(), commit.getShortMessage(), null, holder);
      return new BlameInfo(a.getName(), a.getEmailAddress(), Dates.format(a.getWhen()), viewSync.getBlamedFile(o.location()));
    } catch (IOException e) {
      // The method declares no checked exceptions, so JGit's IOException is rethrown unchecked.
      throw new UncheckedIOException(e);
    }
  }
}
