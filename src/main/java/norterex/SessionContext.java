/*
 * Session-wide holder for the SWT display, main window, settings and the services built from them:
 * help, licensing, notifications, repository access and a shared worker pool. Settings are created
 * first because the help context and license manager are built from them. dispose stops the
 * workers and then closes repository access.
 */
package norterex;

import java.io.*;
import java.nio.file.Path;
import java.util.concurrent.*;

import lombok.Getter;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.swt.widgets.Display;

public class SessionContext {

  private final Display display;
  @Getter private final MainWindow mainWindow;
  @Getter private final Settings settings;
  @Getter private final InlineHelp helpContext;
  @Getter private final LicenseManager licenseManager;
  @Getter private final NotificationArea notifications = new NotificationArea();
  @Getter private final RepositoryAccess repositoryAccess = new RepositoryAccess();
  /**
   * Four daemon platform threads named norterex-worker; as daemons, they do not keep the JVM
   * running.
   */
  @Getter private final ExecutorService executor = Executors.newFixedThreadPool(4, Thread.ofPlatform().daemon().name("norterex-worker").factory());

  public SessionContext(Display display, MainWindow mainWindow, Path settingsFile) {
    this.display = display;
    this.mainWindow = mainWindow;
    settings = new Settings(settingsFile);
    helpContext = new InlineHelp(getInlineHelpSettings());
    licenseManager = new LicenseManager(settings);
  }

  /**
   * Opens the repository through the shared access. An IOException is first reported to the user
   * through ErrorReporter, then rethrown as UncheckedIOException, so callers still see the
   * failure.
   */
  public Repository resolveRepository(Path root, ParentWindow window) {
    try {
      return repositoryAccess.open(root);
    } catch (IOException e) {
      ErrorReporter.report(e, false, window);
      throw new UncheckedIOException(e);
    }
  }

  public void dispose() {
    // shutdownNow interrupts running tasks and drops queued ones before repositories are closed.
    executor.shutdownNow();
    repositoryAccess.close();
  }

  public Display getDisplayContext() { return display; }
  /**
   * Returns the same RepositoryAccess as getRepositoryAccess.
   */
  public RepositoryAccess getGitSupport() { return repositoryAccess; }
  /**
   * Each of these calls wraps the one shared Settings object in a new view.
   */
  public FramePreferences getPreferences() { return new FramePreferences(settings); }
  public LayoutSettings getLayoutSettings() { return new LayoutSettings(settings); }
  public InlineHelpSettings getInlineHelpSettings() { return new InlineHelpSettings(settings); }
  public ToolbarSettings getToolbarSettings() { return new ToolbarSettings(settings); }
  public ThemeSupport getThemes() { return ThemeSupport.getInstance(); }
  public ViewResources.Factory getResourceFactory() { return ViewResources::new; }
}
