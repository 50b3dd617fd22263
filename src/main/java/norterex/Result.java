package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.transport.PushResult;
import org.eclipse.jgit.transport.RemoteRefUpdate;

public record Result(List<String> failures) {
  static Result of(Iterable<PushResult> results) {
    List<String> failures = new ArrayList<>();
    for (PushResult result : results) {
      for (RemoteRefUpdate update : result.getRemoteUpdates()) {
        switch (update.getStatus()) {
          case OK, UP_TO_DATE, NON_EXISTING -> {
          }
          default -> failures.add(update.getRemoteName() + ": " + update.getStatus() +
                                  (update.getMessage() != null ? " (" + update.getMessage() + ")" : ""));
        }
      }
    }
    return new Result(failures);
  }
}
