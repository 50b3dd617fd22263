/*
 * Runs background jobs one at a time, in submission order, on a single virtual-thread executor. It
 * hands runnables to the SWT display thread unless the display is disposed, and logs finished
 * results.
 */
package norterex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.swt.widgets.Display;

public final class JobQueue {
  private static final Logger LOG = Loggers.get("norterex.JobQueue");

  private final Display display;
  private final ExecutorService executor = Executors.newSingleThreadExecutor(Thread.ofVirtual().name("norterex-jobs").factory());

  public JobQueue(Display display) {
    this.display = display;
  }

  public void submit(Runnable job) {
    executor.execute(job);
  }

  public void ui(Runnable runnable) {
    if (!display.isDisposed()) {
      display.asyncExec(runnable);
    }
  }

  public void post(ResultMessage result, FinishMessage message) {
    LOG.info(message.title() + ": " + result.text());
  }
}
