package norterex;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.jgit.revwalk.RevCommit;

/**
 * The state of a blame window, published through the frame's dispatcher ("model-data-changed", "model-options-changed",
 * "model-view-changed", "model-selection-changed"); between beginUpdate and endUpdate the topics are collected.
 */
public class BlameModel {

  private final TopicDispatcher events;
  private final Settings settings;
  private final Set<String> pending = new LinkedHashSet<>();
  private final Map<ViewMode, String> problems = new EnumMap<>(ViewMode.class);
  private final LogSelection logSelection = new LogSelection();
  private int updateDepth;
  private Charset charset = Charset.defaultCharset();
  private boolean blameOnly;
  private boolean lineHistoryVisible;
  private Perspective perspective = Perspective.blameOrigin;
  private String whitespaceMode = "none";
  private int detectionMode = BlamePoints.DETECT_IN_COMMIT;
  private boolean followRenames;
  private boolean detectMoves;
  private boolean detectCopies;
  private boolean addResultLines;
  private SubmoduleMode submoduleMode = SubmoduleMode.hidden;
  private BranchRef branch;
  private BlamePoint blamePoint;
  private boolean newTarget;
  private Integer selectedLine;
  private Blame blame;
  private int processedHunkCount;
  private Precision precision;
  private BlameOrigin origin;
  private List<BlameOrigin> candidates = List.of();
  private List<BlameOrigin> origins = List.of();
  private boolean searchingOrigins;
  private List<LogEntry> logEntries;
  private SelectedFile selectedFile = SelectedFile.NONE;
  private RefFinder refFinder;

  public BlameModel(ViewSync viewSync, TopicDispatcher events, Settings settings, IdOrdering idOrdering) {
    this.events = events;
    this.settings = settings;
  }

  public void beginUpdate() { updateDepth++; }

  public void endUpdate() {
    if (--updateDepth > 0 || pending.isEmpty()) { return; }
    String[] topics = pending.toArray(new String[0]);
    pending.clear();
    events.publish(topics[0], Arrays.copyOfRange(topics, 1, topics.length));
  }

  private void publish(String topic) {
    if (updateDepth > 0) { pending.add(topic); } else {
      events.publish(topic);
    }
  }

  private void optionChanged() { publish("model-options-changed"); }
  public TopicDispatcher getNotifier() { return events; }
  public Settings getSettings() { return settings; }

  public void navigateTo(BlamePoint point, Integer line, boolean keepLine, boolean newTarget) {
    this.blamePoint = point;
    this.newTarget = newTarget;
    if (line != null || !keepLine) {
      selectedLine = line;
    }
    selectedFile = new SelectedFile(point.getTarget().getFile(), point.getRevision());
    blame = null;
    publish("model-data-changed.navigation");
  }

  public BlamePoint getBlamePoint() { return blamePoint; }
  public boolean isNewTarget() { return newTarget; }
  public Blame getBlame() { return blame; }
  public Integer getSelectedLine() { return selectedLine; }
  public Charset getCharset() { return charset; }
  public BranchRef getBranch() { return branch; }
  public boolean prefersPlainBlame() { return blameOnly; }
  public boolean isLineHistoryVisible() { return lineHistoryVisible; }
  public Perspective getPerspective() { return perspective; }
  public ViewMode getViewMode() { return ViewMode.valueOf(perspective.name()); }
  public String getProblem(ViewMode mode) { return problems.get(mode); }
  public String getWhitespaceMode() { return whitespaceMode; }
  public int getDetectionMode() { return detectionMode; }
  public boolean isFollowRenames() { return followRenames; }
  public boolean isDetectMoves() { return detectMoves; }
  public boolean isDetectCopies() { return detectCopies; }
  public boolean isAddResultLines() { return addResultLines; }
  public SubmoduleMode getSubmoduleMode() { return submoduleMode; }
  public int getProcessedHunkCount() { return processedHunkCount; }
  public Precision getPrecision() { return precision; }
  public BlameOrigin getOrigin() { return origin; }
  public List<BlameOrigin> getCandidates() { return candidates; }
  public List<BlameOrigin> getOrigins() { return origins; }
  public boolean isSearchingOrigins() { return searchingOrigins; }
  public List<LogEntry> getLogEntries() { return logEntries; }
  public LogSelection getLogSelection() { return logSelection; }
  public SelectedFile getSelectedFile() { return selectedFile; }
  public RefFinder getRefFinder() { return refFinder; }
  public RefFinder getRefs() { return refFinder; }
  public void setCharset(Charset charset) { this.charset = charset != null ? charset : Charset.defaultCharset(); optionChanged(); }
  public void setBranch(BranchRef branch) { this.branch = branch; optionChanged(); }
  public void setBlameOnly(boolean blameOnly) { this.blameOnly = blameOnly; optionChanged(); }
  public void setWhitespaceMode(String mode) { whitespaceMode = mode; optionChanged(); }
  public void setDetectionMode(int mode) { detectionMode = mode; optionChanged(); }
  public void setFollowRenames(boolean followRenames) { this.followRenames = followRenames; optionChanged(); }
  public void setDetectMoves(boolean detectMoves) { this.detectMoves = detectMoves; optionChanged(); }
  public void setDetectCopies(boolean detectCopies) { this.detectCopies = detectCopies; optionChanged(); }
  public void setAddResultLines(boolean addResultLines) { this.addResultLines = addResultLines; optionChanged(); }
  public void setSubmoduleMode(SubmoduleMode mode) { submoduleMode = mode; optionChanged(); }

  public void setBlame(Blame blame) {
    this.blame = blame;
    publish("model-data-changed.blame");
  }

  public void setSelectedLine(Integer line) {
    if (!Objects.equals(selectedLine, line)) {
      selectedLine = line;
      publish("model-selection-changed");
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
    if (!Objects.equals(problem, problems.get(mode))) {
      problems.compute(mode, (m, old) -> problem);
      publish("model-view-changed");
    }
  }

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
    logSelection.index = index;
    publish("model-data-changed.log-selection");
  }

  public static final class LogSelection {
    private Integer index;

    public Integer getSelectedIndex() { return index; }
  }

  public record Blame(BlamePoint point, List<String> lines, RevCommit[] commits,
                      String[] paths, int[] sourceLines) {
    public int getLineCount() { return lines.size(); }
    public RevCommit getCommit(int line) { return commits[line]; }
  }
}
