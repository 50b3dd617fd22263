package norterex;

import org.jetbrains.annotations.NotNull;

public final class AppInfo {

  private AppInfo() {
  }

  @NotNull public static String getName() { return "norterex"; }
}
