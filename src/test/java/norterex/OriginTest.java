/*
 * Drives the blame window end to end against small Git repositories built in a temporary
 * directory, checking where a selected line's origin is found. Each test commits versions of
 * A.txt, B.txt and C.txt through commit. open then builds the window, the session and the blame
 * frame, and loads one file at a 0-based line. waitFor pumps the SWT event loop until the
 * background work publishes a result on the model. Buttons are located by label with find and
 * fired by sending a Selection event directly, and close, run after each test, shuts the shell and
 * disposes the session that open stored in the fields.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OriginTest {
  /**
   * Four lines; committed into a file it occupies four consecutive 0-based line indices, which the
   * origin ranges asserted below are measured against.
   */
  private static final String BLOCK = "int total = 0;\nfor (int i : items) {\n  total += i;\n}\n";

  @TempDir
  Path tmp;
  private final Display display = Display.getDefault();
  private MainWindow window;
  private SessionContext session;

  /**
   * Writes all three files on each call, so every commit records a full snapshot; a file passed as
   * an empty string is committed empty rather than left unchanged.
   */
  private RevCommit commit(Git git, String a, String b, String c) throws Exception {
    Files.writeString(tmp.resolve("repo/A.txt"), a);
    Files.writeString(tmp.resolve("repo/B.txt"), b);
    Files.writeString(tmp.resolve("repo/C.txt"), c);
    git.add().addFilepattern(".").call();
    return git.commit().setMessage("change").call();
  }

  /**
   * Each call replaces the window and session fields, so only the pair from the last call is
   * released by close.
   */
  private BlameFrame open(String file, int line, boolean moves) {
    window = new MainWindow(display);
    session = new SessionContext(display, window, tmp.resolve("settings.properties"));
    BlameFrame frame = Main.open(session, window);
    frame.getModel().setDetectMoves(moves);
    window.getShell().open();
    Main.load(session, frame, tmp.resolve("repo").resolve(file), line);
    return frame;
  }

  private void waitFor(BooleanSupplier condition) {
    // Gives up after 20 seconds; the final assertTrue turns a timeout into a test failure instead
    // of a hang.
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
      if (!display.readAndDispatch()) {
        // When no event is pending, a 20 ms no-op timer is scheduled before sleeping, so sleep
        // wakes and the condition is rechecked even if the background work posts nothing to the
        // display.
        display.timerExec(20, () -> { });
        display.sleep();
      }
    }
    assertTrue(condition.getAsBoolean());
  }

  private static Button find(Composite parent, String text) {
    // Depth-first over the widget tree, matching by label prefix; the first hit in child order
    // wins and null means no button matched.
    for (Control child : parent.getChildren()) {
      Button found = child instanceof Button b && b.getText().startsWith(text) ? b
        : child instanceof Composite c ? find(c, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @AfterEach
  void close() {
    window.getShell().close();
    session.dispose();
  }

  @Test
  void movedLineIsFoundInOtherFileAndGoDeeperBlamesIt() throws Exception {
    RevCommit before;
    try (Git git = Git.init().setDirectory(tmp.resolve("repo").toFile()).call()) {
      commit(git, "head\nmore\ntail\n", "b1\nb2\n", "c\n" + BLOCK);
      before = commit(git, "head\nmore\n" + BLOCK + "tail\n", "b1\nb2\n", "c\n");
      commit(git, "head\nmore\ntail\n", "b1\n" + BLOCK + "b2\n", "c\n");
    }
    BlameFrame frame = open("B.txt", 3, true);
    BlameModel model = frame.getModel();
    waitFor(() -> model.getOrigin() != null);

    BlameOrigin origin = model.getOrigin();
    assertEquals("A.txt", origin.location().getPath());
    assertEquals(before.name(), origin.revision().getId());
    assertEquals(2, origin.start());
    assertEquals(6, origin.end());
    assertEquals(4, origin.line());
    assertEquals(Precision.high, model.getPrecision());
    assertEquals(origin, model.getCandidates().get(0));

    // The origins perspective searches further back; the second origin is C.txt in the first
    // commit, where the same line is at 3, after c, int total and for.
    model.setPerspective(Perspective.origins);
    waitFor(() -> !model.isSearchingOrigins() && model.getOrigins().size() == 2);
    assertEquals("C.txt", model.getOrigins().get(1).location().getPath());
    assertEquals(3, model.getOrigins().get(1).line());
    model.setPerspective(Perspective.blameOrigin);

    Button goDeeper = find(window.getShell(), "Blame (go deeper)");
    assertTrue(goDeeper.isEnabled());
    frame.getBlameView().getTextWidget().forceFocus();
    goDeeper.notifyListeners(SWT.Selection, new Event());
    // Waits until the log selection points at before, the revision of the origin the deeper blame
    // was asked for.
    waitFor(() -> model.getBlame() != null && model.getLogSelection().getSelectedIndex() != null
      && model.getLogEntries().get(model.getLogSelection().getSelectedIndex()).getCommit().getId().equals(before.name()));
    assertEquals("A.txt", model.getBlamePoint().getLocation().getPath());
    assertEquals(before.name(), model.getBlamePoint().getRevision().getId());
    assertEquals(7, model.getBlame().getLineCount());
    assertEquals(4, model.getSelectedLine());
    assertEquals(4, frame.getBlameView().getCaretLine());
  }

  @Test
  void withoutDetectMovesAnAddedLineHasNoOriginAndTheBlamePerspectiveInvestigates() throws Exception {
    // Here BLOCK leaves A.txt and appears in B.txt within one commit, and move detection is off
    // for this test.
    try (Git git = Git.init().setDirectory(tmp.resolve("repo").toFile()).call()) {
      commit(git, "head\nmore\n" + BLOCK + "tail\n", "b1\nb2\n", "");
      commit(git, "head\nmore\ntail\n", "b1\n" + BLOCK + "b2\n", "");
    }
    BlameFrame frame = open("B.txt", 3, false);
    BlameModel model = frame.getModel();
    // Precision is awaited only after blame hunks have been processed; the test then expects no
    // origin for the inserted line.
    waitFor(() -> model.getBlame() != null && model.getProcessedHunkCount() > 0);
    waitFor(() -> model.getPrecision() == Precision.low);
    assertNull(model.getOrigin());

    model.setPerspective(Perspective.blame);
    Button investigate = find(window.getShell(), "Investigate origins");
    investigate.notifyListeners(SWT.Selection, new Event());
    // The button switches the perspective synchronously, so no wait is needed before the
    // assertion.
    assertEquals(Perspective.blameOrigin, model.getPerspective());
  }

  @Test
  void modifiedLineHasTheReplacedLinesAsImpreciseOriginShownInTheOriginView() throws Exception {
    try (Git git = Git.init().setDirectory(tmp.resolve("repo").toFile()).call()) {
      commit(git, "x\ny\nz\n", "", "");
      commit(git, "x\nY = 2\nz\n", "", "");
    }
    BlameFrame frame = open("A.txt", 1, false);
    BlameModel model = frame.getModel();
    waitFor(() -> model.getOrigin() != null);
    assertEquals(1, model.getOrigin().start());
    assertEquals(2, model.getOrigin().end());
    assertEquals(Precision.low, model.getPrecision());
    // The origin view's control is a composite whose second child is the text widget; this cast
    // depends on that child order.
    StyledText origin = (StyledText)((Composite)frame.getOriginView().getControl()).getChildren()[1];
    waitFor(() -> origin.getLineCount() == 4 && origin.getLineBackground(1) != null);
    assertEquals("y", origin.getLine(1));
    assertNull(origin.getLineBackground(0));
  }
}
