/*
 * Singleton holding the product version string.
 */
package norterex;

import java.util.Date;

public final class ProductInfo {

  private static final ProductInfo INSTANCE = new ProductInfo("1.0.0");

  private final String version;

  private ProductInfo(String version) { this.version = version; }
  public static ProductInfo getInstance() { return INSTANCE; }
  public String getVersion() { return version; }
  /**
   * Cuts off the last dot-separated part, so a.b.c gives a.b. A version with no dot throws
   * StringIndexOutOfBoundsException.
   */
  public String getShortVersion() { return version.substring(0, version.lastIndexOf('.')); }
  public Date getExpirationDate() { return null; }
}
