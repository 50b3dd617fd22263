package norterex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What one run of the program shares between its windows: settings, licence, notifications, themes,
 * repositories and the executor for background work.
 */
public class SessionContext {

  private final Display display;
  @Nullable
  private final MainWindow mainWindow;
  private final Settings settings;
  private final FramePreferences preferences;
  private final LayoutSettings layoutSettings;
  private final InlineHelpSettings inlineHelpSettings;
  private final ToolbarSettings toolbarSettings;
  private final InlineHelp helpContext;
  private final LicenseManager licenseManager;
  private final NotificationArea notifications = new NotificationArea("root", null);
  private final RepositoryAccess repositoryAccess = new RepositoryAccess();
  private final ExecutorService executor = Executors.newFixedThreadPool(4, job -> {
    Thread thread = new Thread(job, "norterex-worker");
    thread.setDaemon(true);
    return thread;
  });

  public SessionContext(@NotNull Display display, @Nullable MainWindow mainWindow, @NotNull Path settingsFile) {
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

  @NotNull
  public Repository resolveRepository(@NotNull Path root, @NotNull ParentWindow window) {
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

  @NotNull public Display getDisplayContext() { return display; }
  @Nullable public MainWindow getMainWindow() { return mainWindow; }
  @NotNull public ExecutorService getExecutor() { return executor; }
  @NotNull public RepositoryAccess getRepositoryAccess() { return repositoryAccess; }
  @NotNull public RepositoryAccess getGitSupport() { return repositoryAccess; }
  @NotNull public Settings getSettings() { return settings; }
  @NotNull public FramePreferences getPreferences() { return preferences; }
  @NotNull public LayoutSettings getLayoutSettings() { return layoutSettings; }
  @NotNull public InlineHelpSettings getInlineHelpSettings() { return inlineHelpSettings; }
  @NotNull public ToolbarSettings getToolbarSettings() { return toolbarSettings; }
  @NotNull public InlineHelp getHelpContext() { return helpContext; }
  @NotNull public LicenseManager getLicenseManager() { return licenseManager; }
  @NotNull public NotificationArea getNotifications() { return notifications; }
  @NotNull public ThemeSupport getThemes() { return ThemeSupport.getInstance(); }
  @NotNull public ViewResources.Factory getResourceFactory() { return ViewResources::new; }
}
