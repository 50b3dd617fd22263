/*
 * Action that retargets the blame model to the file selected in the Files view. It blames that
 * file at the commit the view shows, on the model's current branch, and then switches the
 * perspective.
 */
package norterex;

/** Blames the file selected in the Files view at the commit the view shows. */
class BlameHandler extends ChangeAction {

  private final BlameFrame frame;

  BlameHandler(BlameFrame frame) {
    super("Blame");
    this.frame = frame;
  }

  @Override
  protected boolean hasPending() {
    // Pending only while the Files view has a selected path.
    return frame.getFilesView().getSelectedPath() != null;
  }

  @Override
  protected void perform() {
    BlameModel model = frame.getModel();
    FilesView files = frame.getFilesView();
    // The root of the current blame point is kept; only the path changes to the selection.
    FileLocation file = new FileLocation(model.getBlamePoint().getLocation().getRoot(), files.getSelectedPath());
    Revision revision = new Revision(files.getShownCommit());
    // A null line with keepLine false clears the selected line, and newTarget true marks the jump
    // as a new target.
    model.navigateTo(new BlamePoint(file, new FileRevision(model.getBranch(), revision)), null, false, true);
    // Plain-blame mode selects the blame perspective; otherwise blame with origins.
    model.setPerspective(model.prefersPlainBlame() ? Perspective.blame : Perspective.blameOrigin);
  }
}
