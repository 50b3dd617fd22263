package norterex;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public final class ExpirationReminder {

  public static final int URGENT_DAYS = 7;
  public static final int DELAY = 20_000;

  private ExpirationReminder() {
  }

  public static int getDelay(@NotNull Date expirationDate) {
    long left = expirationDate.getTime() - System.currentTimeMillis();
    return left <= TimeUnit.DAYS.toMillis(URGENT_DAYS) ? 0 : DELAY;
  }
}
