/*
 * Mutable state of the blame window. It holds option flags and charset, the current blame point
 * and selected line, the blame result, origin candidates and results, and log entries. Every
 * setter publishes a topic through the TopicDispatcher. Options publish "model-options-changed",
 * data publish "model-data-changed." topics, and view state publishes "model-view-changed".
 * Between beginUpdate and endUpdate, topics are collected and sent in a single publish call when
 * the outermost update ends. The model does no I/O itself; BlameUpdater and the views fill it and
 * react to its topics.
 */
package norterex;

import java.nio.charset.Charset;
import java.util.*;

import lombok.Getter;
import org.eclipse.jgit.revwalk.RevCommit;

public class BlameModel {

  private final TopicDispatcher events;
  @Getter private final Settings settings;
  /**
   * A LinkedHashSet drops repeated topics during an update and keeps the order each topic was
   * first raised.
   */
  private final Set<String> pending = new LinkedHashSet<>();
  /**
   * Problem text per view mode; null means no problem.
   */
  private final Map<ViewMode, String> problems = new EnumMap<>(ViewMode.class);
  @Getter private final LogSelection logSelection = new LogSelection();
  /**
   * Nesting depth of beginUpdate calls; topics are held back while it is above zero.
   */
  private int updateDepth;
  private boolean blameOnly;
  @Getter private Charset charset = Charset.defaultCharset();
  @Getter private boolean lineHistoryVisible, followRenames, detectMoves, detectCopies, addResultLines, newTarget, searchingOrigins;
  @Getter private Perspective perspective = Perspective.blameOrigin;
  @Getter private String whitespaceMode = "none";
  @Getter private int detectionMode = BlamePoints.DETECT_IN_COMMIT, processedHunkCount;
  @Getter private SubmoduleMode submoduleMode = SubmoduleMode.hidden;
  @Getter private BranchRef branch;
  @Getter private BlamePoint blamePoint;
  @Getter private Integer selectedLine;
  @Getter private Blame blame;
  @Getter private Precision precision;
  @Getter private BlameOrigin origin;
  @Getter private List<BlameOrigin> candidates = List.of(), origins = List.of();
  @Getter private List<LogEntry> logEntries;
  @Getter private SelectedFile selectedFile = SelectedFile.NONE;
  @Getter private RefFinder refFinder;

  /**
   * Only the add-result-lines and show-submodules choices are read from the stored preferences;
   * the other options start at their field defaults.
   */
  public BlameModel(ViewSync viewSync, TopicDispatcher events, Settings settings, IdOrdering idOrdering) {
    this.events = events;
    this.settings = settings;
    FramePreferences preferences = new FramePreferences(settings);
    addResultLines = preferences.isAddResultLines();
    submoduleMode = SubmoduleMode.of(preferences.isShowSubmodules());
  }

  public void beginUpdate() { updateDepth++; }

  public void endUpdate() {
    // Calls must pair with beginUpdate, and only the outermost endUpdate flushes. Example: begin,
    // begin, setBranch, setBlame, end leaves depth 1 and sends nothing. The last end reaches 0 and
    // publishes "model-options-changed" with "model-data-changed.blame" in one call.
    if (--updateDepth > 0 || pending.isEmpty()) { return; }
    String[] topics = pending.toArray(new String[0]);
    pending.clear();
    // The first topic is passed on its own and the rest as the remaining arguments.
    events.publish(topics[0], Arrays.copyOfRange(topics, 1, topics.length));
  }

  private void publish(String topic) {
    // Outside an update each change is published at once.
    if (updateDepth > 0) { pending.add(topic); } else {
      events.publish(topic);
    }
  }

  /**
   * Every option setter shares this single topic, whichever option changed.
   */
  private void changed() { publish("model-options-changed"); }
  public TopicDispatcher getNotifier() { return events; }

  public void navigateTo(BlamePoint point, Integer line, boolean keepLine, boolean newTarget) {
    this.blamePoint = point;
    this.newTarget = newTarget;
    // The selected line is replaced when a line is given or when keepLine is false, so null with
    // keepLine false clears it. Null with keepLine true keeps the old line.
    if (line != null || !keepLine) {
      selectedLine = line;
    }
    // The selected file is derived from the new point's file and revision.
    selectedFile = new SelectedFile(point.getTarget().getFile(), point.getRevision());
    // The previous blame belongs to the old point, so it is dropped until setBlame supplies the
    // new one.
    blame = null;
    publish("model-data-changed.navigation");
  }

  public boolean prefersPlainBlame() { return blameOnly; }
  /**
   * Maps by constant name, so Perspective and ViewMode must share constant names, or valueOf
   * throws IllegalArgumentException.
   */
  public ViewMode getViewMode() { return ViewMode.valueOf(perspective.name()); }
  public String getProblem(ViewMode mode) { return problems.get(mode); }
  public RefFinder getRefs() { return refFinder; }
  /**
   * A null charset falls back to the platform default, which is also the initial value.
   */
  public void setCharset(Charset charset) { this.charset = charset != null ? charset : Charset.defaultCharset(); changed(); }
  public void setBranch(BranchRef branch) { this.branch = branch; changed(); }
  public void setBlameOnly(boolean blameOnly) { this.blameOnly = blameOnly; changed(); }
  public void setWhitespaceMode(String mode) { whitespaceMode = mode; changed(); }
  public void setDetectionMode(int mode) { detectionMode = mode; changed(); }
  public void setFollowRenames(boolean followRenames) { this.followRenames = followRenames; changed(); }
  public void setDetectMoves(boolean detectMoves) { this.detectMoves = detectMoves; changed(); }
  public void setDetectCopies(boolean detectCopies) { this.detectCopies = detectCopies; changed(); }
  public void setAddResultLines(boolean addResultLines) { this.addResultLines = addResultLines; changed(); }
  public void setSubmoduleMode(SubmoduleMode mode) { submoduleMode = mode; changed(); }

  public void setBlame(Blame blame) {
    this.blame = blame;
    publish("model-data-changed.blame");
  }

  public void setSelectedLine(Integer line) {
    // Setting the same line again publishes nothing.
    if (!Objects.equals(selectedLine, line)) {
      selectedLine = line;
      publish("model-data-changed.selection");
    }
  }

  public void setLineHistoryVisible(boolean visible) {
    lineHistoryVisible = visible;
    publish("model-view-changed");
  }

  public void setPerspective(Perspective perspective) {
    this.perspective = perspective;
    publish("model-view-changed");
  }

  public void setViewMode(ViewMode mode) { setPerspective(Perspective.valueOf(mode.name())); }

  public void setProblem(ViewMode mode, String problem) {
    // The view is only told when the problem text for that mode actually changes; null clears it.
    if (!Objects.equals(problem, problems.get(mode))) {
      problems.put(mode, problem);
      publish("model-view-changed");
    }
  }

  /**
   * Both the hunk count and setOrigins use the origin-progress topic, so one listener can track
   * the whole origin search.
   */
  public void setProcessedHunkCount(int count) {
    processedHunkCount = count;
    publish("model-origin-progress-changed");
  }

  public void setOrigin(BlameOrigin origin, Precision precision) {
    this.origin = origin;
    this.precision = precision;
    publish("model-data-changed.origin");
  }

  public void setCandidates(List<BlameOrigin> candidates) {
    this.candidates = candidates;
    publish("model-data-changed.candidates");
  }

  public void setOrigins(List<BlameOrigin> origins, boolean searching) {
    this.origins = origins;
    this.searchingOrigins = searching;
    publish("model-origin-progress-changed");
  }

  public void setLogEntries(List<LogEntry> entries, RefFinder refFinder) {
    this.logEntries = entries;
    this.refFinder = refFinder;
    publish("model-data-changed.log");
  }

  public void setLogSelection(Integer index) {
    // The same LogSelection instance is kept and mutated; getLogSelection returns the object whose
    // index changes here.
    logSelection.selectedIndex = index;
    publish("model-data-changed.log-selection");
  }

  public static final class LogSelection {
    @Getter private Integer selectedIndex;
  }

  /**
   * Parallel arrays indexed by 0-based line of the blamed file: commits, source paths and source
   * line numbers all line up with lines.
   */
  public record Blame(BlamePoint point, List<String> lines, RevCommit[] commits,
                      String[] paths, int[] sourceLines) {
    public int getLineCount() { return lines.size(); }
    public RevCommit getCommit(int line) { return commits[line]; }
  }
}
