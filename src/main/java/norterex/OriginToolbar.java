package norterex;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * The header of the Origin view: the origin's lines, revision, author, date and file.
 */
class OriginToolbar extends FileViewPanel {

  private final BlameModel model;
  private final RepositoryAccess access;
  private final ViewSync viewSync;
  private BlameOrigin shown;

  OriginToolbar(BlameModel model, RepositoryAccess access, Settings settings, LayoutSynchronizer layout, ViewSync viewSync,
                Listener listener) {
    super(access, settings, layout, "no origin", listener);
    this.model = model;
    this.access = access;
    this.viewSync = viewSync;
  }

  @Override
  protected BlameInfo buildBlame(ComponentHolder holder, boolean reload, @NotNull Composite headerBar) {
    BlameOrigin o = model.getOrigin();
    if (!reload && Objects.equals(o, shown) || o == null && model.getSelectedFile() == null) {
      return null;
    }
    shown = o;
    holder.add(Labels.create(o == null ? "Origin" : "Origin of lines " + (o.start() + 1) + "-" + o.end(), headerBar, "origin"));
    holder.addGap(1);
    if (o == null) {
      setRevisionInfo(null, null, null, null, holder);
      return new BlameInfo(null, null, null, viewSync.getBlamedFile(model.getSelectedFile().getFile()));
    }
    PersonIdent author = null;
    try {
      Repository repo = access.open(o.location().getRoot());
      try (RevWalk walk = new RevWalk(repo)) {
        RevCommit commit = walk.parseCommit(repo.resolve(o.revision().getId()));
        author = commit.getAuthorIdent();
        setRevisionInfo(commit.name(), commit.abbreviate(7).name(), commit.getShortMessage(), null, holder);
      } finally {
        access.release(repo);
      }
    } catch (IOException e) {
      holder.add(Labels.create(String.valueOf(e.getMessage()), headerBar, "error"));
    }
    return new BlameInfo(author == null ? null : author.getName(), author == null ? null : author.getEmailAddress(),
      author == null ? null : Dates.format(author.getWhen()), viewSync.getBlamedFile(o.location()));
  }
}
