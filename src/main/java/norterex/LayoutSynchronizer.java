package norterex;

import java.util.ArrayList;
import java.util.List;

/** Refreshes the headers of the frame's file views together. */
class LayoutSynchronizer implements Model {

  private final List<Runnable> listeners = new ArrayList<>();

  LayoutSynchronizer(BlameFrame frame) {
  }

  @Override
  public void addUpdateListener(Runnable listener) {
    listeners.add(listener);
  }

  /**
   * Runs every listener in registration order on the calling thread.
   */
  public void update() {
    listeners.forEach(Runnable::run);
  }
}
