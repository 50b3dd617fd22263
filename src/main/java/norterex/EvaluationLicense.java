package norterex;

import java.util.Date;

public final class EvaluationLicense {

  private final Date expirationDate;

  public EvaluationLicense(Date expirationDate) { this.expirationDate = new Date(expirationDate.getTime()); }
  public Date getExpirationDate() { return new Date(expirationDate.getTime()); }
  public boolean isExpired() { return System.currentTimeMillis() >= expirationDate.getTime(); }
}
