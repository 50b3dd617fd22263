/*
 * Keeps the reminders shown in an area and runs its listeners after each change. show and hide act
 * on the area returned by the reminder's own area(), not on the receiver, so a reminder always
 * lands in the area it names. createArea ignores its name and returns a new, empty area.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public class NotificationArea {

  private final List<RegistrationReminder> shown = new ArrayList<>();
  private final List<Runnable> listeners = new ArrayList<>();

  public NotificationArea createArea(String name) { return new NotificationArea(); }

  public void show(RegistrationReminder notification) {
    // Any reminder with the same id is removed first, so showing it again moves it to the end
    // instead of duplicating it.
    notification.area().shown.removeIf(n -> n.id().equals(notification.id()));
    notification.area().shown.add(notification);
    notification.area().listeners.forEach(Runnable::run);
  }

  public void hide(RegistrationReminder notification) {
    // Listeners run only when something was actually removed; removal matches by equals, whereas
    // show matches by id.
    if (notification.area().shown.remove(notification)) { notification.area().listeners.forEach(Runnable::run); }
  }

  /**
   * Returns a copy, so callers can iterate it while show or hide change the list.
   */
  public List<RegistrationReminder> getShown() { return List.copyOf(shown); }
  public void addListener(Runnable listener) { listeners.add(listener); }

  public void dispose() {
    shown.clear();
    listeners.clear();
  }
}
