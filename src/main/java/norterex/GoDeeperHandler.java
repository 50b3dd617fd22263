package norterex;


/**
 * Blame (go deeper): blames the origin's file at its revision, the origin line selected; in the Blame perspective
 * without a precise origin it switches to Blame+Origins instead.
 */
class GoDeeperHandler extends ChangeAction {

  private final BlameModel model;

  GoDeeperHandler(BlameModel model) {
    super("Blame (go deeper)");
    this.model = model;
  }

  @Override
  protected boolean hasPending() {
    return model.getOrigin() != null || model.getPerspective() == Perspective.blame;
  }

  @Override
  protected void perform() {
    BlameOrigin origin = model.getOrigin();
    if (model.getPerspective() == Perspective.blame && model.getPrecision() != Precision.high) {
      model.setPerspective(Perspective.blameOrigin);
    } else if (origin == null) {
      Refresh.beep();
    } else {
      model.navigateTo(new BlamePoint(origin.getLocation(), origin.getRevision()), origin.getLine(), false, false);
    }
  }
}
