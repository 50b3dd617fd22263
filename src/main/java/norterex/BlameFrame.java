/*
 * Builds and coordinates a blame window around one BlameModel. The constructor copies saved
 * preferences into the model and creates the panels that need only the model, and createControl
 * must run after it to build the SWT widget tree, the views, five background updaters and the
 * event subscriptions. Model changes arrive as topics on the shared TopicDispatcher, and the
 * handlers re-run the updaters and push model state into the views the current perspective shows,
 * with a counter that stops re-entrant passes. loadFile resolves a file off the UI thread and
 * hands the resulting blame point to the model on the UI thread. The setters store each toggle in
 * the session preferences and publish a topic, and dispose cancels the tasks and releases views
 * and fonts.
 */
package norterex;

import java.nio.charset.Charset;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements LayoutAware by reporting the orientation of the main split, which exists only after
 * createControl, so isHorizontalLayout must not be called before that.
 */
public class BlameFrame implements LayoutAware {

  private static final Logger LOG = Logging.getLogger("deepgit.frame");

  /**
   * Topic bus shared with the model and several panels; the topics published here and by the model
   * drive updateViews, refreshAll, the title updates and the layout synchronizer.
   */
  final TopicDispatcher events = new TopicDispatcher();

  private final SessionContext session;
  final ParentWindow window;

  private final ViewOptions viewOptions;
  private final NavigationTree navigation;
  private final LogView logView;
  private final CandidatesPanel originCandidates;
  private final OriginsPanel originsView;
  private final StatusArea statusArea;
  private final OriginToolbar originToolbar;

  final BlameModel model;
  private final LayoutSynchronizer layoutModel;
  private final BlameHeader blameHeader;
  /**
   * One ViewSync instance handed to the model, log view, header, toolbar, file navigator and files
   * view, so they all use the same object.
   */
  private final ViewSync layoutSync = new ViewSync();

  /**
   * Ordering shared by the model, file navigator and files view; the constructor sets it to
   * alphanumeric and not reversed.
   */
  private final IdOrdering idFormat;
  private final Listener listener;
  private ColorScheme colorScheme;
  private BlameView blameView;
  private LineHistoryView lineHistoryView;
  private OriginView originView;
  private SplitPane mainSplit;
  private SplitPane blameSplit;
  private boolean showLineNumbers;
  private boolean highlightBlameChanges;
  private boolean highlightOriginChanges;
  private PaneContainer leftPane;
  private Composite rootComposite;
  private FileNavigator fileNavigator;
  FilesView filesPanel;
  /**
   * Nesting counter: while it is above zero, the caret listener and the data-change subscription
   * return early, so model changes made by the views during updateViews do not start another pass.
   */
  private int suspendUpdates;
  private BlameUpdater blameUpdater;
  private OriginsUpdater originsUpdater;
  private OriginUpdater originUpdater;
  private CandidatesUpdater candidatesUpdater;
  private OriginDiffUpdater diffUpdater;
  private OriginChangeHandler originChangeHandler;
  private ActionButton deeperButton;
  private PerspectiveLayout viewState;
  private SummaryView summaryView;
  private TabPanel tabFolder;
  private Tab navigationItem;
  private ViewResources resources;
  /**
   * Set by dispose; updateViews checks it so that late events do not reach released views.
   */
  private boolean disposed;
  private FrameStatus statusBar;
  private Font titleFont;
  private final NotificationArea deepGitTitle;

  /**
   * Creates no widgets: blameView, mainSplit, statusBar, the updaters and viewState stay null
   * until createControl, so the setters, isHorizontalLayout and loadFile depend on createControl
   * having run.
   */
  public BlameFrame(@NotNull SessionContext session, @Nullable Charset defaultCharset, @NotNull ParentWindow window) {
    LicenseManager.install(session.getLicenseManager());
    this.session = session;
    this.window = window;

    FramePreferences ps = session.getPreferences();
    this.showLineNumbers = ps.isShowLineNumbers();
    this.highlightBlameChanges = ps.isHighlightBlameChanges();
    this.highlightOriginChanges = ps.isHighlightOriginChanges();

    idFormat = new IdOrdering();
    idFormat.setMode(OrderMode.ALPHA_NUMERIC);
    idFormat.setReverse(false);

    listener = new Listener("frame");

    Settings settings = session.getSettings();

    model = new BlameModel(layoutSync, events, settings, idFormat);
    // Charset precedence: an explicit argument wins, then the charset named in the preferences,
    // and otherwise the model receives null.
    if (defaultCharset != null) {
      model.setCharset(defaultCharset);
    } else if (ps.getCharsetName() != null) {
      model.setCharset(ps.getCharset());
    } else {
      model.setCharset(null);
    }
    model.setBlameOnly(ps.isBlameOnly());
    model.setLineHistoryVisible(ps.isLineHistoryVisible());
    // The perspective follows the blame-only preference: true gives Perspective.blame and false
    // gives Perspective.blameOrigin.
    model.setPerspective(ps.isBlameOnly() ? Perspective.blame : Perspective.blameOrigin);

    statusArea = new StatusArea();

    deepGitTitle = session.getNotifications().createArea("deepgit");
    TooltipSupport tooltip = TooltipSupport.forContext(session.getDisplayContext());
    viewOptions = new ViewOptions(ps);
    navigation = new NavigationTree(model, viewOptions, session, events, listener, window);
    logView = new LogView(model, layoutSync, settings);
    originCandidates = new CandidatesPanel(model, session.getGitSupport().getCommandFactory(), session.getInlineHelpSettings(), session.getHelpContext());
    originsView = new OriginsPanel(model, session.getGitSupport().getCommandFactory(), session.getInlineHelpSettings(), session.getHelpContext());
    tooltip.setEnabled(true);

    RepositoryAccess ga = session.getRepositoryAccess();
    // Created before the header and toolbar that take it as an argument; createLayoutSynchronizer
    // also subscribes it to "frame-layout-changed".
    this.layoutModel = createLayoutSynchronizer();
    blameHeader = new BlameHeader(model, ga, settings, layoutModel, layoutSync, listener);
    originToolbar = new OriginToolbar(model, ga, settings, layoutModel, layoutSync, listener);
    model.setWhitespaceMode(ps.getWhitespaceMode());
    // The stored detection mode goes through BlamePoints.toDetectionMode before it reaches the
    // model.
    model.setDetectionMode(BlamePoints.toDetectionMode(ps.getDetectionMode()));
    model.setFollowRenames(ps.isFollowRenames());
    model.setDetectMoves(ps.isDetectMoves());
    model.setDetectCopies(ps.isDetectCopies());
  }

  @Override
  public boolean isHorizontalLayout() {
    return mainSplit.getOrientation() == SWT.HORIZONTAL;
  }

  public void setHorizontalLayout(boolean horizontalLayout) {
    // Returns early when nothing changes, so repeated calls write no preference and publish no
    // "frame-layout-changed" event.
    if (horizontalLayout == isHorizontalLayout()) {
      return;
    }

    mainSplit.setOrientation(horizontalLayout ? SWT.HORIZONTAL : SWT.VERTICAL);
    session.getLayoutSettings().setHorizontal(horizontalLayout);
    // The LayoutSynchronizer subscribed in createLayoutSynchronizer re-runs its update on this
    // topic.
    events.publish("frame-layout-changed");
  }

  @NotNull
  public TopicDispatcher getEvents() {
    return events;
  }

  public boolean isShowLineNumbers() {
    return showLineNumbers;
  }

  public void setShowLineNumbers(boolean showLineNumbers) {
    // The same early return as the other toggles: no preference write and no event when the value
    // does not change.
    if (this.showLineNumbers == showLineNumbers) {
      return;
    }

    this.showLineNumbers = showLineNumbers;
    session.getPreferences().setShowLineNumbers(showLineNumbers);
    // Only the status bar is set directly here; other parts can react through the
    // "show-line-numbers" topic.
    statusBar.setShowLineNumbers(showLineNumbers);
    events.publish("show-line-numbers");
  }

  public boolean isHighlightBlameChanges() {
    return highlightBlameChanges;
  }

  public void setHighlightBlameChanges(boolean highlightBlameChanges) {
    if (this.highlightBlameChanges == highlightBlameChanges) {
      return;
    }

    this.highlightBlameChanges = highlightBlameChanges;
    session.getPreferences().setHighlightBlameChanges(highlightBlameChanges);
    // The blame view needs createControl to have run, otherwise this dereferences null.
    blameView.setHighlightChanges(highlightBlameChanges);
    events.publish("highlight-blame-changes");
  }

  public boolean isHighlightOriginChanges() {
    return highlightOriginChanges;
  }

  public void setHighlightOriginChanges(boolean highlightOriginChanges) {
    if (this.highlightOriginChanges == highlightOriginChanges) {
      return;
    }

    this.highlightOriginChanges = highlightOriginChanges;
    session.getPreferences().setHighlightOriginChanges(highlightOriginChanges);
    // The origin view is updated directly, and the topic lets other listeners react.
    originView.setHighlightChanges(highlightOriginChanges);
    events.publish("highlight-origin-changes");
  }

  /**
   * Shows a reminder to register DeepGit unless it is already registered.
   */
  public void showRegistrationReminder() {
    // The blame view is refreshed even when no reminder ends up shown.
    blameView.refresh();

    MainWindow shell = session.getMainWindow();
    // No reminder is shown without a main window or when a registration already exists.
    if (shell == null) {
      return;
    }

    LicenseManager am = session.getLicenseManager();
    if (am.getRegistration() != null) {
      return;
    }

    // When there is no registration, this path relies on an evaluation license being present: the
    // value goes through Checks.notNull and is cast.
    EvaluationLicense lic = (EvaluationLicense)Checks.notNull(am.getEvaluation());
    // The delay is derived from the evaluation expiry and becomes the reminder's timeout.
    int timeout = ExpirationReminder.getDelay(lic.getExpirationDate());
    RegistrationReminder reminder = new RegistrationReminder(this, "registration-reminder", null,
      "Register DeepGit " + ProductInfo.getInstance().getShortVersion() + " now!",
      NotificationKind.INFO, deepGitTitle, true, session.getNotifications(), timeout, shell);
    session.getNotifications().show(reminder);
  }

  public final void dispose() {
    // Background updaters are cancelled first, so no task reports into views that are being torn
    // down.
    cancelTasks();

    summaryView.dispose();
    navigation.dispose();
    deepGitTitle.dispose();
    // Each view drops its title font before titleFont itself is disposed at the end, so no view
    // keeps a reference to a disposed font.
    blameView.setTitleFont(null);
    lineHistoryView.setTitleFont(null);
    originView.setTitleFont(null);
    summaryView.setTitleFont(null);
    statusBar.dispose();
    titleFont.dispose();
    disposed = true;
  }

  /**
   * Builds the whole widget tree under parent and returns the outer composite, whose MainLayout
   * receives rootComposite. The blame action may be null and is passed on to ViewActions.
   */
  public final Composite createControl(@NotNull Composite parent, @Nullable ChangeAction blame, @NotNull FileViewController fvc, @NotNull ExternalTools tools) {
    Composite frame = Widgets.createComposite(parent);
    rootComposite = Widgets.createComposite(frame);
    frame.setLayout(new MainLayout(rootComposite));

    leftPane = Widgets.createPane(rootComposite);
    // The pane state is restored from the layout settings and written back when the pane is
    // disposed.
    leftPane.setState(session.getLayoutSettings().getPaneState());
    leftPane.addDisposeListener(e -> session.getLayoutSettings().setPaneState(leftPane.getState()));

    // left2 splits the navigation tab from the stacked candidate and origin panels, half and half.
    SplitPane left2 = new SplitPane(leftPane, SWT.SMOOTH | SWT.HORIZONTAL);
    left2.setWeight(0.5);

    LayoutHints.setMinimumSize(left2, new Point(100, 200));

    StackComposite left1 = new StackComposite(leftPane);
    LayoutHints.setMinimumSize(left1, new Point(100, 200));

    // The orientation and weight of the main split come from the layout settings, and its weight
    // is saved back when the split is disposed.
    mainSplit = new SplitPane(left1, SWT.SMOOTH | (session.getLayoutSettings().isHorizontal() ? SWT.HORIZONTAL : SWT.VERTICAL));
    mainSplit.setWeight(session.getLayoutSettings().getSplitWeight());
    mainSplit.addDisposeListener(e -> {
      double weight = mainSplit.getWeight();
      session.getLayoutSettings().setSplitWeight(weight);
    });
    // blameSplit puts the blame view above the line history, with the blame view weighted at 0.8.
    blameSplit = new SplitPane(mainSplit, SWT.SMOOTH | SWT.VERTICAL);
    blameSplit.setWeight(0.8);

    // The color scheme, resources and title font need a display or control, which is why they are
    // created here and not in the constructor.
    colorScheme = createColorScheme(session.getThemes().getCurrentTheme().get(), parent);
    resources = session.getResourceFactory().create(parent.getDisplay());
    titleFont = new TitleFontFactory().create(frame.getDisplay());

    InlineHelpSettings hs = session.getInlineHelpSettings();
    // Each main view is wrapped in an InlineHelpPanel whose preference key controls whether its
    // help is visible.
    InlineHelpPanel blamePanel = InlineHelp.create(blameSplit, getBlameHelpText(), "q.inlinehelp.blameView.visible", hs, session.getHelpContext());
    blameView = BlameView.create(blamePanel.getContent(), colorScheme, viewOptions, session.getSettings(), resources);
    blameView.setBorderStyle(BorderStyle.NONE);
    blameView.setTitleFont(titleFont);
    blameView.setShowLineNumbers(showLineNumbers);
    blameView.setHighlightChanges(highlightBlameChanges);
    // The blame and line-history views each get their own listener from
    // createLineSelectionListener, and both navigate the same model.
    blameView.setNavigationListener(createLineSelectionListener(model));
    MenuContributor blameMenuFactory = createBlameMenuFactory();
    blameView.setMenuContributor(blameMenuFactory);
    blameView.setGutterMenuContributor(blameMenuFactory);
    blameView.setEditable(false);

    InlineHelpPanel historyPanel = InlineHelp.create(blameSplit, getLineHistoryHelpText(), "q.inlinehelp.lineHistoryView.visible", hs, session.getHelpContext());
    lineHistoryView = LineHistoryView.create(historyPanel.getContent(), colorScheme, resources);
    lineHistoryView.setBorderStyle(BorderStyle.NONE);
    lineHistoryView.setTitleFont(titleFont);
    lineHistoryView.setNavigationListener(createLineSelectionListener(model));
    lineHistoryView.setEditable(false);
    // The line-history panel starts visible or hidden according to the model flag read from
    // preferences.
    historyPanel.getControl().setVisible(model.isLineHistoryVisible());
    InlineHelpPanel originPanel = InlineHelp.create(mainSplit, getOriginHelpText(), "q.inlinehelp.originView.visible", hs, session.getHelpContext());
    originView = new OriginView(originPanel.getContent(), colorScheme, resources);
    originView.setBorderStyle(BorderStyle.NONE);
    originView.setTitleFont(titleFont);
    originView.setShowLineNumbers(showLineNumbers);
    originView.setHighlightChanges(highlightOriginChanges);

    fileNavigator = new FileNavigator(idFormat, session.getResourceFactory(), session.getRepositoryAccess(), session.getSettings(), hs, session.getHelpContext(), layoutSync, listener);
    Control navigatorControl = fileNavigator.createControl(left1);

    // The files panel gets its own composite so that the Blame button can be placed below it.
    filesPanel = new FilesView(idFormat, session.getResourceFactory(), session.getRepositoryAccess(), session.getSettings(), hs, session.getHelpContext(), layoutSync, listener);
    Composite filesPanelLayout = Widgets.createComposite(left1);
    Control filesControl = filesPanel.createControl(filesPanelLayout);
    // statusBar is assigned here; setShowLineNumbers and dispose depend on it.
    statusBar = new FrameStatus(this, session);

    ViewActions actionSets = new ViewActions(blame, fvc, tools, blameView, originView, logView);

    tabFolder = TabPanel.create(left2);
    navigationItem = tabFolder.addTab("Navigation");
    InlineHelpPanel logPanel = InlineHelp.create(navigationItem.getContent(), getLogHelpText(), "q.inlinehelp.navigationTab.visible", hs, session.getHelpContext());
    GridBuilder logLayout = GridBuilder.create(logPanel.getContent());
    logLayout.addFillRow();
    logLayout.addFillColumn();
    logLayout.place(navigation.createControl(logPanel.getContent()), 0, 0);
    LayoutHints.setMinimumSize(logPanel.getControl(), new Point(200, 150));
    navigation.setMenuContributor(createNavigationMenu());

    // The candidates and origins panels share one StackComposite, and PerspectiveLayout receives
    // both controls so it can choose between them.
    StackComposite candidatesLayout = new StackComposite(left2);
    Control originCandidates = this.originCandidates.createControl(candidatesLayout);

    Control originsPanel = originsView.createControl(candidatesLayout);

    LayoutHints.setMinimumSize(candidatesLayout, new Point(200, 150));

    // The rows added here are later addressed by index when the header, blame actions, blame view
    // and go-deeper button are placed.
    GridBuilder blameLayout = GridBuilder.create(blamePanel.getContent());
    blameLayout.addHeaderRow();
    blameLayout.addFillRow();
    blameLayout.addCompactRow();
    blameLayout.addGapRow();
    blameLayout.addRow();
    int row = blameLayout.addToolbarColumn();
    blameLayout.place(blameHeader.createControl(blamePanel.getContent()), row, 1);
    blameLayout.place(actionSets.createBlameActions(blamePanel.getContent()), row, 2);
    // One GoDeeperHandler is shared by the go-deeper button and the SummaryView.
    GoDeeperHandler goDeeper = new GoDeeperHandler(model);
    blameLayout.addGapColumn();
    blameLayout.placeSpanning(blameView.getControl(), blameLayout.addFillColumn(), 0, 1, 3);
    deeperButton = createDeepGitBlameAction(goDeeper, blamePanel.getContent());
    blameLayout.placeSpanningAligned(deeperButton.getControl(), 0, 4, 3, 1, Alignment.FILL, Alignment.FILL);
    LayoutHints.setMinimumSize(blamePanel.getControl(), new Point(200, 100));

    GridBuilder historyLayout = GridBuilder.create(historyPanel.getContent());
    historyLayout.addHeaderRow();
    historyLayout.addFillRow();
    StyledText msgTitle = BlameHeader.createTitleText(historyPanel.getContent());
    RichText msgInfo = new RichText();
    msgInfo.appendBold("Line History");
    msgInfo.applyTo(msgTitle);
    historyLayout.place(msgTitle, historyLayout.addColumn(), 1);
    historyLayout.addGapColumn();
    historyLayout.placeSpanning(lineHistoryView.getControl(), historyLayout.addFillColumn(), 0, 1, 2);

    LayoutHints.setMinimumSize(historyPanel.getControl(), new Point(100, 100));

    GridBuilder originLayout = GridBuilder.create(originPanel.getContent());
    originLayout.addFillRow();
    originLayout.addCompactRow();
    originLayout.place(originToolbar.createControl(originPanel.getContent()), originLayout.addToolbarColumn(), 0);
    originLayout.place(actionSets.createOriginActions(originPanel.getContent()), originLayout.addRightColumn(), 1);
    originLayout.addGapColumn();
    originLayout.placeSpanning(originView.getControl(), originLayout.addFillColumn(), 0, 1, 2);

    LayoutHints.setMinimumSize(originPanel.getControl(), new Point(200, 100));

    GridBuilder outerFrame = GridBuilder.create(filesPanelLayout);
    outerFrame.addFillRow();
    outerFrame.addRow();
    outerFrame.placeAligned(filesControl, outerFrame.addFillColumn(), 0, Alignment.FILL, Alignment.FILL);
    outerFrame.placeAligned(createBlameAction(filesPanelLayout).getControl(), outerFrame.addRightColumn(), 1, Alignment.FILL, Alignment.FILL);

    GridBuilder titleLayout = GridBuilder.create(rootComposite);
    titleLayout.addFillRow();
    // On macOS an extra gap column comes before the left pane.
    if(OsInfo.isMac()) {
      titleLayout.addGapColumn();
    }
    titleLayout.place(leftPane, titleLayout.addFillColumn(), 0);
    titleLayout.placeAligned(NotificationAreaControl.create(deepGitTitle, session.getNotifications(), rootComposite)
      , titleLayout.addRightColumn(), 0, Alignment.END, Alignment.END);
    titleLayout.place(statusArea.createControl(rootComposite), titleLayout.addColumn(), 0);

    // The summary view is tied to the blame text widget and gets its own resource instance from
    // the factory.
    summaryView = new SummaryView(goDeeper, frame, blameView.getTextWidget(), colorScheme, session.getThemes().getImageProvider(), session.getResourceFactory().create(parent.getDisplay()));
    summaryView.setTitleFont(titleFont);

    // Caret moves update the model's selected line unless updateViews is running.
    blameView.addCaretListener((element, text, offset) -> {
      if (suspendUpdates > 0) {
        return;
      }

      updateSelection();
    });

    // PerspectiveLayout receives every control it shows or arranges per perspective; refreshAll
    // calls its refreshLayout and updateViews calls its refreshState.
    viewState = new PerspectiveLayout(model, navigation, blameView, lineHistoryView, originView, filesPanel, fileNavigator,
      originsView, left2, mainSplit, blameSplit, candidatesLayout, originCandidates, originsPanel,
      left1, filesPanelLayout, navigatorControl, originPanel, summaryView, statusBar);

    // All five updaters share the session executor, and cancelTasks cancels each of them.
    Executor taskExecutor = session.getExecutor();
    blameUpdater = new BlameUpdater(model, session, taskExecutor, blameView, events, layoutSync, session.getNotifications(), deepGitTitle, window);
    originsUpdater = new OriginsUpdater(model, session, taskExecutor, originsView, window);
    originUpdater = new OriginUpdater(model, session, taskExecutor, originView, window);
    candidatesUpdater = new CandidatesUpdater(model, session, taskExecutor, this.originCandidates, window);
    diffUpdater = new OriginDiffUpdater(model, session, taskExecutor, originView, window);
    originChangeHandler = new OriginChangeHandler();

    // Data and option changes re-run updateViews(false) unless a pass is already in progress; view
    // changes go through refreshAll, which also re-lays out the perspective.
    events.subscribe((set) -> {
      if (suspendUpdates > 0) {
        return;
      }

      updateViews(false);
    }, new String[]{"model-data-changed", "model-options-changed"});
    events.subscribe((set) -> refreshAll(), new String[]{"model-view-changed"});
    // The go-deeper label follows data changes, view changes and origin progress, since it shows
    // the processed hunk count.
    events.subscribe((set) -> updateBlameTitle(model), new String[]{"model-data-changed", "model-view-changed"});
    events.subscribe((set) -> onOriginProgressChanged(), new String[]{"model-origin-progress-changed"});
    events.subscribe((set) -> updateNavigationTitle(), new String[]{"blame-progress-changed"});

    // The first pass brings the views in line with the model state set up in the constructor
    // before any event arrives.
    refreshAll();

    return frame;
  }

  @NotNull
  private static String getLogHelpText() {
    // Help text for the panel that wraps the navigation tree.
    return "This view shows the Log for the investigated file and for all previous files you have navigated " +
           "to. For the selected commit, more details will be displayed which depend on the " +
           "current perspective: " +
           "\n# in the *Blame* perspective the file's content will be displayed in the *Blame* view, " +
           "\n# in the *Diff* perspective the file's modifications will be displayed, " +
           "\n# in the *Log* perspective a summary of all modified files will be displayed in the *Files* view.";
  }

  @NotNull
  private static String getBlameHelpText() {
    // Built on each call, with the application name taken from AppInfo.
    return
      "This view shows the blame for the selected file\\/commit " +
      "from the *Navigation* tree." +
      " When selecting a line " + AppInfo.getName() + " will start searching for the origin of this line and show results in the " +
      "*Origin Candidates* view (only available in the *Blame+Origins* perspective)." +
      " The best origin candidate will be selected and highlighted." +
      " " + AppInfo.getName() + " will follow across line moves and file renames" +
      " and taking into account the line's vicinity, so origin candidates will usually be blocks, not just single lines."
      ;
  }

  @NotNull
  private static String getLineHistoryHelpText() {
    return
    "This view shows how the selected line from the *Blame* view " +
    "has changed in the past.";
  }

  @NotNull
  private static String getOriginHelpText() {
    return
      "The *Origin View*: it highlights the selected origin candidate." +
      " By invoking *Blame (go deeper)* DeepGit will move its /focus/ onto the shown file\\/commit" +
      " and select the corresponding commit in the *Navigation* view."
      ;
  }

  public final ParentWindow getWindow() {
    return window;
  }

  /**
   * Must run off the UI thread, which is asserted. It resolves the repository, applies the
   * repository config to the theme, falls back to the head branch when none is given and builds
   * the blame point, then switches to the UI thread to cancel running tasks and navigate. A
   * RepositoryException is logged and reported, and nothing navigates.
   */
  public void loadFile(@NotNull Path file, @NotNull Revision rev, @Nullable BranchRef branch, @Nullable Integer line) {
    Refresh.assertNotUiThread();

    FileLocation location = new FileLocation(file);
    BlamePoint point;

    try (RepositoryHandle repo = new RepositoryHandle(location, session,
      session.resolveRepository(location.getRoot(), window)))
    {
      try {
        RepositoryInfo fr = repo.getInfo();
        ThemeSupport theme = ThemeSupport.getInstance();
        theme.applyConfig(fr.getRepository().getConfig());
        branch = branch != null ? branch : fr.getHeadBranch();
        point = BlamePoints.create(location, new FileRevision(branch, rev), null,
          repo.getInfo().getRepository());
      } catch (RepositoryException e) {
        LOG.error(e.getMessage(), e);
        ErrorReporter.report(e, false, window);
        return;
      }
    }

    // A new local is needed because branch may have been reassigned above, and the lambda needs an
    // effectively final value.
    BranchRef branchRef = branch;
    Refresh.runLater(() -> {
      cancelTasks();
      model.setBranch(branchRef);
      // The third argument is true exactly when no line was requested.
      model.navigateTo(point, line, line == null, true);
    }, rootComposite);
  }

  public BlameModel getModel() {
    return model;
  }

  public BlameView getBlameView() {
    return blameView;
  }

  public OriginView getOriginView() {
    return originView;
  }

  public LogView getLogView() {
    return logView;
  }

  public FileNavigator getFileNavigator() {
    return fileNavigator;
  }

  public FilesView getFilesView() {
    return filesPanel;
  }

  /**
   * The control inside which the keys bound to the frame's actions apply.
   */
  public Control getBindingScope() {
    // The parent of rootComposite is the frame composite that createControl returns.
    return rootComposite.getParent();
  }

  /**
   * Gets the title of this frame shown in the application title.
   *
   * @param bounded <code>true</code> to leave out version and license information
   * @return the title, never <code>null</code>
   */
  public final String getTitle(boolean bounded) {
    return buildTitle(bounded, model.getBlamePoint());
  }

  /**
   * With a point, the title starts "[repoName] fileName - " followed by the application name, and
   * a bounded title ends there. Otherwise the version is appended, then a preview expiry if the
   * product has an expiration date and the "hideBetaExpirationDate" property is not true,
   * otherwise an evaluation expiry if one exists. Dates show as month name and day in US English,
   * without a year.
   */
  protected String buildTitle(boolean bounded, @Nullable BlamePoint point) {
    StringBuilder title = new StringBuilder();
    if (point != null) {
      BlameTarget rev = point.getTarget();
      title.append("[").append(rev.getRepository().getName()).append("] ").
        append(rev.getFile().getDisplayName()).append(" - ");
    }

    title.append(AppInfo.getName());
    if (bounded) {
      return title.toString();
    }

    title.append(" ").append(ProductInfo.getInstance().getVersion());
    ProductInfo pi = ProductInfo.getInstance();
    boolean b = SystemProperties.getBoolean(
      "hideBetaExpirationDate", false);

    Date d = pi.getExpirationDate();
    EvaluationLicense lic = session.getLicenseManager().getEvaluation();
    if (d != null && !b) {
      title.append(" Preview (expires on ").
        append(new SimpleDateFormat("MMMM d", Locale.US).format(d)).
        append(")");
    } else if (lic != null) {
      title.append(" Evaluation until ").
        append(new SimpleDateFormat("MMMM d", Locale.US).format(lic.getExpirationDate()));
    }
    return title.toString();
  }

  /**
   * The gutter and the text area share this contributor, and both build Copy ID and Copy Details
   * for the selected lines.
   */
  protected MenuContributor createBlameMenuFactory() {
    return (menu, lines) -> {
      menu.addAction(createCopyIdAction(lines));
      menu.addAction(createCopyDetailsAction(lines));
    };
  }

  /**
   * Adds no entries here; subclasses can override it.
   */
  protected NavigationMenuContributor createNavigationMenu() {
    return (menu, rev) -> {
    };
  }

  public ViewOptions getViewOptions() {
    return viewOptions;
  }

  public FrameStatus getStatus() {
    return statusBar;
  }

  /**
   * Updates the views and the perspective layout.
   */
  private void refreshAll() {
    updateViews(false);
    viewState.refreshLayout();
  }

  /**
   * The modelChanged flag forces an update of every view regardless of perspective. Work is
   * bracketed by beginUpdate/endUpdate and by the suspend counter, and the finally block restores
   * both even when an updater throws.
   */
  private void updateViews(boolean modelChanged) {
    if (disposed) {
      return;
    }

    model.beginUpdate();

    // Prevent updates by our event listeners
    suspendUpdates++;
    try {
      // The updaters run first, then the views read the model for the current perspective.
      blameUpdater.update();
      originsUpdater.update();
      originUpdater.update();
      candidatesUpdater.update();
      diffUpdater.update();
      originCandidates.update(model);
      originsView.update(model);

      Perspective type = model.getPerspective();
      // Per perspective: blame updates the blame and history views and the layout, blameOrigin
      // adds the origin view, origins updates only the navigator, and log and diff update only the
      // files panel.
      if (modelChanged) {
        blameView.update(model);
        lineHistoryView.update(model);
        originView.update(model, blameView);
        layoutModel.update();
        fileNavigator.update(model);
        filesPanel.update(model);
      } else if (type == Perspective.blame) {
        blameView.update(model);
        lineHistoryView.update(model);
        layoutModel.update();
      } else if (type == Perspective.blameOrigin) {
        blameView.update(model);
        lineHistoryView.update(model);
        originView.update(model, blameView);
        layoutModel.update();
      } else if (type == Perspective.origins) {
        fileNavigator.update(model);
      } else if (type == Perspective.log) {
        filesPanel.update(model);
      } else if (type == Perspective.diff) {
        filesPanel.update(model);
      }

      originChangeHandler.handleModelChange(model);
      summaryView.update(model);
    } finally {
      suspendUpdates--;
      model.endUpdate();
    }

    // Runs after the counter is back to its earlier value and endUpdate has run, so the
    // caret-driven selection and the layout state see the finished model.
    updateSelection();
    viewState.refreshState();
  }

  /**
   * The tab title shows the blame updater's progress text. For example, "Loading" gives
   * "Navigation (Loading)" and marks the tree and header busy; null gives plain "Navigation" and
   * clears busy.
   */
  private void updateNavigationTitle() {
    if (tabFolder.isDisposed()) {
      return;
    }

    String name = blameUpdater.getProgressText();
    boolean busy = name != null;

    navigationItem.setText("Navigation" + (busy ? " (" + name + ")" : ""));
    navigation.setBusy(busy);
    blameHeader.setBusy(busy);
  }

  private void onOriginProgressChanged() {
    originsView.refreshProgress();
    updateBlameTitle(model);
  }

  private void updateBlameTitle(BlameModel model) {
    // Returns early once the button is disposed, since events can still arrive during teardown.
    if (deeperButton.isDisposed()) {
      return;
    }

    int hunks = model.getProcessedHunkCount();
    // For example, 3 hunks passes "3 hunks processed" through Texts.pluralize and wraps the result
    // in brackets; 0 adds nothing.
    String s = hunks > 0 ? " (" + Texts.pluralize(hunks + " hunks processed") + ")" : "";
    // "Investigate origins" appears only in the blame perspective when precision is below high;
    // every other case shows "Blame (go deeper)". Precision comes from the parameter and the
    // perspective from the field, which are the same model in the calls shown.
    if (model.getPrecision() != Precision.high &&
        this.model.getPerspective() == Perspective.blame)
    {
      deeperButton.setText("Investigate origins" + s);
    } else {
      deeperButton.setText("Blame (go deeper)" + s);
    }
  }

  private void updateSelection() {
    Perspective type = model.getPerspective();
    // Acts only while the blame view has focus in the blame or blameOrigin perspective. The caret
    // line is mapped to a model line, and an empty view selects null.
    if (blameView.isFocused() &&
        (type == Perspective.blameOrigin || type == Perspective.blame))
    {
      int line = blameView.toModelLine(blameView.getCaretLine());
      model.setSelectedLine(blameView.getLineCount() > 0 ? line : null);
      return;
    }
  }

  @NotNull
  private ActionButton createDeepGitBlameAction(ChangeAction changeFrameAction, Composite shell) {
    return new GoDeeperButton(this, "Blame (go deeper)", true, changeFrameAction, shell);
  }

  @NotNull
  private ActionButton createBlameAction(Composite shell) {
    return new BlameButton(this, "Blame", false, new BlameHandler(this), shell);
  }

  @NotNull
  private LayoutSynchronizer createLayoutSynchronizer() {
    LayoutSynchronizer newModel = new LayoutSynchronizer(this);
    // Every "frame-layout-changed" publication, such as from setHorizontalLayout, re-runs this
    // synchronizer.
    events.subscribe((set) -> newModel.update(), new String[]{"frame-layout-changed"});
    return newModel;
  }

  @NotNull
  private static ColorScheme createColorScheme(ColorTheme theme, Control control) {
    Color lastRevisionColor = Colors.get(ColorKeys.LAST_REVISION, control);
    Color selectedRevisionColor = Colors.get(ColorKeys.SELECTED_REVISION, control);
    Color activeRevisionColor = Colors.get(ColorKeys.ACTIVE_REVISION, control);

    Color blameActiveColor = theme.getBlameColor();
    Color originActiveColor = theme.getOriginColor();
    Color logActiveColor = theme.getLogColor();

    ThemeColors sp = ThemeColors.create(() -> theme);

    return new ColorScheme(
      lastRevisionColor, selectedRevisionColor, ColorUtil.scale(lastRevisionColor, 0.8),
      lastRevisionColor, selectedRevisionColor, ColorUtil.scale(lastRevisionColor, 0.8),
      activeRevisionColor, ColorUtil.scale(activeRevisionColor, 1.3), ColorUtil.scale(activeRevisionColor, 0.8),
      sp.getBlameBackground(false), ColorUtil.scale(blameActiveColor, 1.1), sp.getBlameForeground(), sp.getOriginBackground(false),
      ColorUtil.scale(originActiveColor, 1.1), sp.getOriginForeground(), sp.getLogBackground(false),
      ColorUtil.scale(logActiveColor, 1.1), sp.getLogForeground(), sp.getSelectionBackground(), sp.getSelectionForeground(),
      sp.getSelectionForeground(), ColorUtil.DEFAULT);
  }

  private ChangeAction createCopyIdAction(List lines) {
    return new CopyIdAction(this, "Copy ID", lines);
  }

  private ChangeAction createCopyDetailsAction(List lines) {
    // Copy Details formats dates with the date format from the session settings.
    DateFormat format = session.getSettings().getFormats().getDateFormat();
    return new CopyDetailsAction(this, "Copy Details", lines, format);
  }

  private static NavigationListener createLineSelectionListener(@NotNull BlameModel model) {
    return e -> {
      if (!(e instanceof LineReference)) {
        return;
      }

      LineReference reference = (LineReference)e;
      LinePosition point = reference.getPosition();
      RevisionContent rev = reference.getContent();

      int line = rev.getLineIndex(point);
      BlameOrigin origin = model.getOrigin();
      List entries = model.getLogEntries();
      if (origin == null || entries == null) {
        return;
      }

      int index = entries.indexOf(reference.getEntry());
      Integer selected = model.getLogSelection().getSelectedIndex();
      LogEntry selection = selected != null && selected >= 0 ? (LogEntry)entries.get(selected) : null;

      Integer newLine = null;
      if (line >= 0) {
        newLine = line;
        // same commit as the selected log entry: shift by the distance between both entries
        if (selection != null &&
            selection.getCommit() == reference.getEntry().getCommit())
        {
          newLine = line + (selected - index);
        }
      }

      model.navigateTo(new BlamePoint(origin.getLocation(), rev.getRevision()),
        newLine, newLine == null, false);
    };
  }

  /**
   * Called from dispose and before each navigation scheduled by loadFile, so results from an older
   * request are not applied after a newer one.
   */
  private void cancelTasks() {
    blameUpdater.cancel();
    originsUpdater.cancel();
    originUpdater.cancel();
    candidatesUpdater.cancel();
    diffUpdater.cancel();
  }
}
