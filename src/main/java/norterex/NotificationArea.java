package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where notifications are shown: the session's root area hands out named areas and shows each notification in
 * its own area.
 */
public class NotificationArea {

  private final String name;
  @Nullable private final NotificationArea parent;
  private final List<NotificationArea> areas = new ArrayList<>();
  private final List<RegistrationReminder> shown = new ArrayList<>();
  private final List<Runnable> listeners = new ArrayList<>();

  public NotificationArea(@NotNull String name, @Nullable NotificationArea parent) {
    this.name = name;
    this.parent = parent;
  }

  @NotNull public String getName() { return name; }

  @NotNull
  public NotificationArea createArea(@NotNull String name) {
    NotificationArea area = new NotificationArea(name, this);
    areas.add(area);
    return area;
  }

  public void show(@NotNull RegistrationReminder notification) {
    NotificationArea area = notification.area();
    area.shown.removeIf(n -> n.id().equals(notification.id()));
    area.shown.add(notification);
    area.fireChanged();
  }

  public void hide(@NotNull RegistrationReminder notification) {
    NotificationArea area = notification.area();
    if (area.shown.remove(notification)) {
      area.fireChanged();
    }
  }

  @NotNull public List<RegistrationReminder> getShown() { return List.copyOf(shown); }
  public void addListener(@NotNull Runnable listener) { listeners.add(listener); }

  private void fireChanged() {
    for (Runnable listener : List.copyOf(listeners)) {
      listener.run();
    }
  }

  public void dispose() {
    shown.clear();
    listeners.clear();
    if (parent != null) {
      parent.areas.remove(this);
    }
  }
}
