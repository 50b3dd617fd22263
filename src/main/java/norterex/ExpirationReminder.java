package norterex;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class ExpirationReminder {

  public static final int URGENT_DAYS = 7;
  public static final int DELAY = 20_000;

  private ExpirationReminder() {
  }

  public static int getDelay(Date expirationDate) {
    long left = expirationDate.getTime() - System.currentTimeMillis();
    return left <= TimeUnit.DAYS.toMillis(URGENT_DAYS) ? 0 : DELAY;
  }
}
