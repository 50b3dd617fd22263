package norterex;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The licence in force. No registration key exists in this build, so the evaluation applies: its expiration
 * date is fixed on the first start and stored with the settings; nothing moves it.
 */
public final class LicenseManager {

  public static final int EVALUATION_DAYS = 30;
  private static final String KEY = "license.evaluation.expires";

  private static LicenseManager installed;

  private final EvaluationLicense evaluation;

  public LicenseManager(Settings settings) {
    String stored = settings.get(KEY);
    if (stored == null) {
      stored = String.valueOf(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(EVALUATION_DAYS));
      settings.set(KEY, stored);
    }
    evaluation = new EvaluationLicense(new Date(Long.parseLong(stored)));
  }

  public static void install(LicenseManager manager) { installed = manager; }
  public static LicenseManager getInstalled() { return installed; }
  public Object getRegistration() { return null; }
  public EvaluationLicense getEvaluation() { return evaluation; }
}
