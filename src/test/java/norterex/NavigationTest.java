/*
 * Tests moving through a file's history in the blame window: picking an older commit in the log
 * re-blames the file there and back and forward return, the diff and log perspectives fill their
 * tables, the log follows renames only on request, and the first log entry is selected on open.
 * The helpers open a window and wait for it, commit files, spin the SWT event loop until a
 * condition holds and search the widget tree; LineHistoryTest reuses them.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NavigationTest {
  @TempDir
  Path tmp;

  /**
   * Writes one file and commits only that file.
   */
  static RevCommit commit(Git git, String name, String content, String message) throws Exception {
    Files.writeString(git.getRepository().getWorkTree().toPath().resolve(name), content);
    git.add().addFilepattern(name).call();
    return git.commit().setMessage(message).call();
  }

  /**
   * Pumps events until the condition holds and fails after 20 seconds; when idle, a 20 ms timer
   * wakes sleep so the condition is polled even if nothing else posts an event.
   */
  static void spinUntil(BooleanSupplier condition) {
    Display display = Display.getDefault();
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < end, "timed out");
      if (!display.readAndDispatch()) {
        display.timerExec(20, () -> { });
        display.sleep();
      }
    }
  }

  /** Opens a blame window on the file at HEAD and waits for its blame and log. */
  static BlameFrame open(Path tmp, Path file) {
    // Each call creates its own main window and session, with settings stored under tmp.
    MainWindow window = new MainWindow(Display.getDefault());
    SessionContext session = new SessionContext(Display.getDefault(), window, tmp.resolve("settings.properties"));
    BlameFrame frame = new BlameFrame(session, null, window);
    frame.createControl(window.getShell(), null, new FileViewController(), new ExternalTools(session.getSettings()));
    window.getShell().setSize(900, 600);
    window.getShell().open();
    // Loading runs off the UI thread; the wait ends once both the blame and a selected log entry
    // are present.
    CompletableFuture.runAsync(() -> frame.loadFile(file, Revision.HEAD, null, null));
    spinUntil(() -> frame.getBlameView().getBlame() != null && frame.getModel().getLogSelection().getSelectedIndex() != null);
    return frame;
  }

  /**
   * Depth-first collection of the control and all its descendants of the given type, the control
   * itself first.
   */
  static <T extends Control> List<T> find(Control control, Class<T> type) {
    List<T> found = new java.util.ArrayList<>();
    if (type.isInstance(control)) {
      found.add(type.cast(control));
    }
    if (control instanceof Composite composite) {
      for (Control child : composite.getChildren()) {
        found.addAll(find(child, type));
      }
    }
    return found;
  }

  /**
   * Text of the first label whose "name" data matches, or null when none does, so headers are
   * found by name rather than position.
   */
  private static String header(Control root, String name) {
    return find(root, Label.class).stream().filter(l -> name.equals(l.getData("name"))).map(Label::getText).findFirst().orElse(null);
  }

  @Test
  void choosingACommitBlamesItThereAndBackReturns() throws Exception {
    Path repo = tmp.resolve("repo");
    RevCommit first;
    // Three commits each replace the only line: one, two, three.
    try (Git git = Git.init().setDirectory(repo.toFile()).call()) {
      first = commit(git, "f.txt", "one\n", "first");
      commit(git, "f.txt", "two\n", "second");
      commit(git, "f.txt", "three\n", "third");
    }
    BlameFrame frame = open(tmp, repo.resolve("f.txt"));
    Control shell = frame.getBlameView().getControl().getShell();
    BlameModel model = frame.getModel();
    // All three commits are in the log, and back is disabled before any navigation.
    assertEquals(3, model.getLogEntries().size());
    assertFalse(frame.getLogView().getBackAction().isEnabled());

    // Row 2 of the log tree is the oldest commit, whose column 3 shows its message.
    Tree tree = find(shell, Tree.class).get(0);
    assertEquals("first", tree.getItem(2).getText(3));
    tree.setSelection(tree.getItem(2));
    // setSelection alone fires no event, so the selection event is sent by hand.
    tree.notifyListeners(SWT.Selection, new Event());
    // Waits until the blame shows one and the revision header shows the first commit's abbreviated
    // id.
    spinUntil(() -> frame.getBlameView().getTextWidget().getText().endsWith("| one") && first.abbreviate(7).name().equals(header(shell, "revision")));
    assertEquals("first", header(shell, "message"));
    assertEquals(2, model.getLogSelection().getSelectedIndex());
    model.setPerspective(Perspective.log);
    // In the log perspective the first commit lists f.txt as added.
    spinUntil(() -> find(shell, Table.class).stream().anyMatch(t -> t.getItemCount() == 1 && t.getItem(0).getText().equals("f.txt (add)")));
    model.setPerspective(Perspective.blame);

    assertTrue(frame.getLogView().getBackAction().isEnabled());
    // Back returns to the newest commit, after which only forward is enabled and the selection is
    // index 0.
    frame.getLogView().getBackAction().run();
    spinUntil(() -> frame.getBlameView().getTextWidget().getText().endsWith("| three"));
    assertFalse(frame.getLogView().getBackAction().isEnabled());
    assertTrue(frame.getLogView().getForwardAction().isEnabled());
    assertEquals(0, model.getLogSelection().getSelectedIndex());

    model.setPerspective(Perspective.diff);
    // The diff table for the newest commit has seven rows, the last two being the removed two and
    // the added three.
    spinUntil(() -> find(shell, Table.class).stream().anyMatch(t -> t.getItemCount() == 7 && t.getItem(5).getText().equals("-two") && t.getItem(6).getText().equals("+three")));
    model.setPerspective(Perspective.log);
    spinUntil(() -> find(shell, Table.class).stream().anyMatch(t -> t.getItemCount() == 1 && t.getItem(0).getText().equals("f.txt (modify)")));
    // Selects the single modified file in the log's file table and presses Blame, which blames
    // f.txt again.
    Table files = find(shell, Table.class).stream().filter(t -> t.getItemCount() == 1).findFirst().orElseThrow();
    files.setSelection(0);
    files.notifyListeners(SWT.Selection, new Event());
    find(shell, Button.class).stream().filter(b -> b.getText().equals("Blame")).findFirst().orElseThrow().notifyListeners(SWT.Selection, new Event());
    spinUntil(() -> model.getBlamePoint().getLocation().getPath().equals("f.txt") && model.getBlame() != null);
    shell.getShell().dispose();
  }

  @Test
  void logFollowsRenamesOnlyWhenAsked() throws Exception {
    try (Git git = Git.init().setDirectory(tmp.toFile()).call()) {
      commit(git, "a.txt", "some\nlines\nto\nfollow\n", "add");
      git.rm().addFilepattern("a.txt").call();
      RevCommit head = commit(git, "b.txt", "some\nlines\nto\nfollow\n", "rename");
      // Following renames the log reaches a.txt past the rename; without it only the commit that
      // added b.txt remains.
      List<LogEntry> followed = LogView.loadLog(git.getRepository(), head, "b.txt", true);
      assertEquals(List.of("b.txt", "a.txt"), followed.stream().map(LogEntry::getPath).toList());
      assertEquals(1, LogView.loadLog(git.getRepository(), head, "b.txt", false).size());
    }
  }

  @Test
  void olderLastChangeIsSelectedAndRenamesKeepOldPaths() throws Exception {
    RevCommit edit;
    try (Git git = Git.init().setDirectory(tmp.resolve("r").toFile()).call()) {
      commit(git, "a.txt", "some\nlines\nto\nfollow\n", "add");
      git.rm().addFilepattern("a.txt").call();
      // main.txt comes from removing a.txt and adding the same content, is then edited, and a last
      // commit changes only other.txt.
      commit(git, "main.txt", "some\nlines\nto\nfollow\n", "rename");
      edit = commit(git, "main.txt", "some\nlines\nto\nfollow\nmore\n", "edit");
      commit(git, "other.txt", "x\n", "other");
    }
    BlameFrame frame = open(tmp, tmp.resolve("r/main.txt"));
    List<LogEntry> log = frame.getModel().getLogEntries();
    // The log lists main.txt twice then a.txt, leaving out the unrelated commit; its first entry,
    // the edit, is selected and shown in the revision header.
    assertEquals(List.of("main.txt", "main.txt", "a.txt"), log.stream().map(LogEntry::getPath).toList());
    assertEquals(0, frame.getModel().getLogSelection().getSelectedIndex());
    Control shell = frame.getBlameView().getControl().getShell();
    spinUntil(() -> edit.abbreviate(7).name().equals(header(shell, "revision")));
    shell.getShell().dispose();
  }
}
