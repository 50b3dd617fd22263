package norterex;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class ExpirationReminder {

  private ExpirationReminder() {
  }

  /** No timeout while the evaluation has at most a week left, else 20 seconds. */
  public static int getDelay(Date expirationDate) {
    // This is also 0 once the license has expired, because the remaining time is then negative.
    return expirationDate.getTime() - System.currentTimeMillis() <= TimeUnit.DAYS.toMillis(7) ? 0 : 20_000;
  }
}
