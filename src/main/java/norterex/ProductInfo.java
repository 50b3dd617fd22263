package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProductInfo {

  private static final ProductInfo INSTANCE = new ProductInfo("1.0.0");

  private final String version;

  private ProductInfo(@NotNull String version) {
    this.version = version;
  }

  @NotNull public static ProductInfo getInstance() { return INSTANCE; }
  @NotNull public String getVersion() { return version; }
  @NotNull public String getShortVersion() { return version.substring(0, version.lastIndexOf('.')); }
  @Nullable public Date getExpirationDate() { return null; }
}
