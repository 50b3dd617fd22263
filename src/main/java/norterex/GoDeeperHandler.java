package norterex;

/** Blames the origin at its revision; in the Blame perspective without a precise origin, shows the candidates. */
class GoDeeperHandler extends ChangeAction {

  private final BlameModel model;

  GoDeeperHandler(BlameModel model) {
    super("Blame (go deeper)");
    this.model = model;
  }

  @Override
  protected boolean hasPending() {
    // Runnable with an origin, or in the Blame perspective, where the candidates can be shown.
    return model.getOrigin() != null || model.getPerspective() == Perspective.blame;
  }

  @Override
  protected void perform() {
    BlameOrigin origin = model.getOrigin();
    // Without high precision, the Blame perspective switches to the candidates instead of
    // navigating.
    if (model.getPerspective() == Perspective.blame && model.getPrecision() != Precision.high) {
      model.setPerspective(Perspective.blameOrigin);
    } else if (origin != null) {
      model.navigateTo(new BlamePoint(origin.location(), origin.revision()), origin.line(), false, false);
    }
  }
}
