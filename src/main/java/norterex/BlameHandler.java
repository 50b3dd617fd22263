package norterex;


/**
 * Blame: blames the file selected in the Files view at the commit the view shows.
 */
class BlameHandler extends ChangeAction {

  private final BlameFrame frame;

  BlameHandler(BlameFrame frame) {
    super("Blame");
    this.frame = frame;
  }

  @Override
  protected boolean hasPending() {
    return frame.getFilesView().getSelectedPath() != null;
  }

  @Override
  protected void perform() {
    BlameModel model = frame.getModel();
    FilesView files = frame.getFilesView();
    String path = files.getSelectedPath();
    String commit = files.getShownCommit();
    BlamePoint point = model.getBlamePoint();
    if (path == null || commit == null || point == null) {
      Refresh.beep();
      return;
    }
    FileLocation file = new FileLocation(point.getTarget().getFile().getRoot(), path);
    model.navigateTo(new BlamePoint(new BlameTarget(file), new FileRevision(model.getBranch(), new Revision(commit))),
      null, false, true);
    model.setPerspective(model.prefersPlainBlame() ? Perspective.blame : Perspective.blameOrigin);
  }
}
