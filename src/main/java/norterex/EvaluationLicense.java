/*
 * Holds an evaluation's expiration date; it counts as expired from that exact millisecond onward,
 * measured against the system clock.
 */
package norterex;

import java.util.Date;

public record EvaluationLicense(Date expirationDate) {
  public Date getExpirationDate() { return expirationDate; }
  public boolean isExpired() { return System.currentTimeMillis() >= expirationDate.getTime(); }
}
