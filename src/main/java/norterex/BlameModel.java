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
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  public BlameModel(@NotNull ViewSync viewSync, @NotNull TopicDispatcher events, @NotNull Settings settings, @NotNull IdOrdering idOrdering) {
    this.events = events;
    this.settings = settings;
  }

  public void beginUpdate() { updateDepth++; }

  public void endUpdate() {
    if (--updateDepth > 0 || pending.isEmpty()) {
      return;
    }
    String[] topics = pending.toArray(new String[0]);
    pending.clear();
    events.publish(topics[0], Arrays.copyOfRange(topics, 1, topics.length));
  }

  private void publish(String topic) {
    if (updateDepth > 0) {
      pending.add(topic);
    } else {
      events.publish(topic);
    }
  }

  private <T> T option(T value) {
    publish("model-options-changed");
    return value;
  }

  @NotNull public TopicDispatcher getNotifier() { return events; }
  @NotNull public Settings getSettings() { return settings; }

  public void navigateTo(@NotNull BlamePoint point, @Nullable Integer line, boolean keepLine, boolean newTarget) {
    this.blamePoint = point;
    this.newTarget = newTarget;
    if (line != null || !keepLine) {
      selectedLine = line;
    }
    selectedFile = new SelectedFile(point.getTarget().getFile(), point.getRevision());
    blame = null;
    publish("model-data-changed.navigation");
  }

  @Nullable public BlamePoint getBlamePoint() { return blamePoint; }
  public boolean isNewTarget() { return newTarget; }
  @Nullable public Blame getBlame() { return blame; }
  @Nullable public Integer getSelectedLine() { return selectedLine; }
  @NotNull public Charset getCharset() { return charset; }
  @Nullable public BranchRef getBranch() { return branch; }
  public boolean prefersPlainBlame() { return blameOnly; }
  public boolean isLineHistoryVisible() { return lineHistoryVisible; }
  @NotNull public Perspective getPerspective() { return perspective; }
  @NotNull public ViewMode getViewMode() { return ViewMode.valueOf(perspective.name()); }
  @Nullable public String getProblem(@NotNull ViewMode mode) { return problems.get(mode); }
  @NotNull public String getWhitespaceMode() { return whitespaceMode; }
  public int getDetectionMode() { return detectionMode; }
  public boolean isFollowRenames() { return followRenames; }
  public boolean isDetectMoves() { return detectMoves; }
  public boolean isDetectCopies() { return detectCopies; }
  public boolean isAddResultLines() { return addResultLines; }
  @NotNull public SubmoduleMode getSubmoduleMode() { return submoduleMode; }
  public int getProcessedHunkCount() { return processedHunkCount; }
  @Nullable public Precision getPrecision() { return precision; }
  @Nullable public BlameOrigin getOrigin() { return origin; }
  @NotNull public List<BlameOrigin> getCandidates() { return candidates; }
  @NotNull public List<BlameOrigin> getOrigins() { return origins; }
  public boolean isSearchingOrigins() { return searchingOrigins; }
  @Nullable public List<LogEntry> getLogEntries() { return logEntries; }
  @NotNull public LogSelection getLogSelection() { return logSelection; }
  @NotNull public SelectedFile getSelectedFile() { return selectedFile; }
  @Nullable public RefFinder getRefFinder() { return refFinder; }
  @Nullable public RefFinder getRefs() { return refFinder; }
  public void setCharset(@Nullable Charset charset) { this.charset = option(charset != null ? charset : Charset.defaultCharset()); }
  public void setBranch(@Nullable BranchRef branch) { this.branch = option(branch); }
  public void setBlameOnly(boolean blameOnly) { this.blameOnly = option(blameOnly); }
  public void setWhitespaceMode(@NotNull String mode) { whitespaceMode = option(mode); }
  public void setDetectionMode(int mode) { detectionMode = option(mode); }
  public void setFollowRenames(boolean followRenames) { this.followRenames = option(followRenames); }
  public void setDetectMoves(boolean detectMoves) { this.detectMoves = option(detectMoves); }
  public void setDetectCopies(boolean detectCopies) { this.detectCopies = option(detectCopies); }
  public void setAddResultLines(boolean addResultLines) { this.addResultLines = option(addResultLines); }
  public void setSubmoduleMode(@NotNull SubmoduleMode mode) { submoduleMode = option(mode); }

  public void setBlame(@Nullable Blame blame) {
    this.blame = blame;
    publish("model-data-changed.blame");
  }

  public void setSelectedLine(@Nullable Integer line) {
    if (!Objects.equals(selectedLine, line)) {
      selectedLine = line;
      publish("model-selection-changed");
    }
  }

  public void setLineHistoryVisible(boolean visible) {
    lineHistoryVisible = visible;
    publish("model-view-changed");
  }

  public void setPerspective(@NotNull Perspective perspective) {
    this.perspective = perspective;
    publish("model-view-changed");
  }

  public void setViewMode(@NotNull ViewMode mode) { setPerspective(Perspective.valueOf(mode.name())); }

  public void setProblem(@NotNull ViewMode mode, @Nullable String problem) {
    if (!Objects.equals(problem, problems.get(mode))) {
      problems.compute(mode, (m, old) -> problem);
      publish("model-view-changed");
    }
  }

  public void setProcessedHunkCount(int count) {
    processedHunkCount = count;
    publish("model-origin-progress-changed");
  }

  public void setOrigin(@Nullable BlameOrigin origin, @Nullable Precision precision) {
    this.origin = origin;
    this.precision = precision;
    publish("model-data-changed.origin");
  }

  public void setCandidates(@NotNull List<BlameOrigin> candidates) {
    this.candidates = candidates;
    publish("model-data-changed.candidates");
  }

  public void setOrigins(@NotNull List<BlameOrigin> origins, boolean searching) {
    this.origins = origins;
    this.searchingOrigins = searching;
    publish("model-origin-progress-changed");
  }

  public void setLogEntries(@Nullable List<LogEntry> entries, @Nullable RefFinder refFinder) {
    this.logEntries = entries;
    this.refFinder = refFinder;
    publish("model-data-changed.log");
  }

  public void setLogSelection(@Nullable Integer index) {
    logSelection.index = index;
    publish("model-data-changed.log-selection");
  }

  public static final class LogSelection {
    private Integer index;

    @Nullable public Integer getSelectedIndex() { return index; }
  }

  public record Blame(@NotNull BlamePoint point, @NotNull List<String> lines, @NotNull RevCommit[] commits,
                      @NotNull String[] paths, @NotNull int[] sourceLines) {
    public int getLineCount() { return lines.size(); }
    @NotNull public RevCommit getCommit(int line) { return commits[line]; }
  }
}
