package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * The trial: the program may be used until its expiration date.
 */
public final class EvaluationLicense {

  private final Date expirationDate;

  public EvaluationLicense(@NotNull Date expirationDate) { this.expirationDate = new Date(expirationDate.getTime()); }
  @NotNull public Date getExpirationDate() { return new Date(expirationDate.getTime()); }
  public boolean isExpired() { return System.currentTimeMillis() >= expirationDate.getTime(); }
}
