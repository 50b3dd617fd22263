package norterex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.swt.widgets.Display;

/**
 * What one run of the program shares between its windows: settings, licence, notifications, themes,
 * repositories and the executor for background work.
 */
public class SessionContext {

  private final Display display;
  private final MainWindow mainWindow;
  private final Settings settings;
  private final FramePreferences preferences;
  private final LayoutSettings layoutSettings;
  private final InlineHelpSettings inlineHelpSettings;
  private final ToolbarSettings toolbarSettings;
  private final InlineHelp helpContext;
  private final LicenseManager licenseManager;
  private final NotificationArea notifications = new NotificationArea();
  private final RepositoryAccess repositoryAccess = new RepositoryAccess();
  private final ExecutorService executor = Executors.newFixedThreadPool(4, job -> {
    Thread thread = new Thread(job, "norterex-worker");
    thread.setDaemon(true);
    return thread;
  });

  public SessionContext(Display display, MainWindow mainWindow, Path settingsFile) {
    this.display = display;
    this.mainWindow = mainWindow;
    settings = new Settings(settingsFile);
    preferences = new FramePreferences(settings);
    layoutSettings = new LayoutSettings(settings);
    inlineHelpSettings = new InlineHelpSettings(settings);
    toolbarSettings = new ToolbarSettings(settings);
    helpContext = new InlineHelp(inlineHelpSettings);
    licenseManager = new LicenseManager(settings);
  }

  public Repository resolveRepository(Path root, ParentWindow window) {
    try {
      return repositoryAccess.open(root);
    } catch (IOException e) {
      ErrorReporter.report(e, false, window);
      throw new UncheckedIOException(e);
    }
  }

  public void dispose() {
    executor.shutdownNow();
    repositoryAccess.close();
  }

  public Display getDisplayContext() { return display; }
  public MainWindow getMainWindow() { return mainWindow; }
  public ExecutorService getExecutor() { return executor; }
  public RepositoryAccess getRepositoryAccess() { return repositoryAccess; }
  public RepositoryAccess getGitSupport() { return repositoryAccess; }
  public Settings getSettings() { return settings; }
  public FramePreferences getPreferences() { return preferences; }
  public LayoutSettings getLayoutSettings() { return layoutSettings; }
  public InlineHelpSettings getInlineHelpSettings() { return inlineHelpSettings; }
  public ToolbarSettings getToolbarSettings() { return toolbarSettings; }
  public InlineHelp getHelpContext() { return helpContext; }
  public LicenseManager getLicenseManager() { return licenseManager; }
  public NotificationArea getNotifications() { return notifications; }
  public ThemeSupport getThemes() { return ThemeSupport.getInstance(); }
  public ViewResources.Factory getResourceFactory() { return ViewResources::new; }
}
