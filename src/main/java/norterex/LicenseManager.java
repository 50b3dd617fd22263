/*
 * Reads the evaluation end from Settings, storing one 30 days ahead on first construction so that
 * later constructions read the same date. It also holds the installed manager in a static field.
 */
package norterex;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** No registration key exists: the evaluation, whose end is fixed on the first start and stored, applies. */
public final class LicenseManager {

  private static final String KEY = "license.evaluation.expires";

  private static LicenseManager installed;

  private final EvaluationLicense evaluation;

  public LicenseManager(Settings settings) {
    String stored = settings.get(KEY);
    if (stored == null) {
      // 30 days is 2592000000 ms added to the current epoch millis.
      stored = String.valueOf(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
      settings.set(KEY, stored);
    }
    evaluation = new EvaluationLicense(new Date(Long.parseLong(stored)));
  }

  public static void install(LicenseManager manager) { installed = manager; }
  public static LicenseManager getInstalled() { return installed; }
  public Object getRegistration() { return null; }
  public EvaluationLicense getEvaluation() { return evaluation; }
}
