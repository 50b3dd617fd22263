/*
 * End-to-end blame tests. The first builds a two-commit repository, opens the main window, loads a
 * file and spins the SWT event loop until the blame view has lines; it then checks each line's
 * commit, author and text, the caret line, and the window title with the evaluation end date. The
 * second runs BlameUpdater.compute straight against a repository, with and without move detection,
 * to see a moved block traced back to its first commit.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlameFrameTest {
  @TempDir
  Path tmp;

  /**
   * Writes a.txt with the given content and commits it with the same name as author and committer,
   * so each line's author in the blame is predictable.
   */
  private static RevCommit commit(Git git, String content, String author) throws Exception {
    Files.writeString(git.getRepository().getWorkTree().toPath().resolve("a.txt"), content);
    git.add().addFilepattern("a.txt").call();
    PersonIdent ident = new PersonIdent(author, author.toLowerCase() + "@example.org");
    return git.commit().setMessage("by " + author).setAuthor(ident).setCommitter(ident).call();
  }

  @Test
  void startShowsBlameOfEachLineAndEvaluationInTitle() throws Exception {
    Path repo = tmp.resolve("repo");
    RevCommit first;
    RevCommit second;
    // Alice writes three lines, then Bob changes only the middle one, so blame should give first,
    // second, first.
    try (Git git = Git.init().setDirectory(repo.toFile()).call()) {
      first = commit(git, "one\ntwo\nthree\n", "Alice");
      second = commit(git, "one\nTWO\nthree\n", "Bob");
    }
    Display display = Display.getDefault();
    MainWindow window = new MainWindow(display);
    Path settings = tmp.resolve("settings.properties");
    SessionContext session = new SessionContext(display, window, settings);
    BlameFrame frame = Main.open(session, window);
    window.getShell().open();
    Main.load(session, frame, repo.resolve("a.txt"), 1);
    // Spins for up to 20 seconds until the blame arrives; when no event is pending, a 20 ms timer
    // wakes sleep so the loop condition is checked again.
    long end = System.currentTimeMillis() + 20000;
    while (frame.getBlameView().getLineCount() == 0 && System.currentTimeMillis() < end) {
      if (!display.readAndDispatch()) {
        display.timerExec(20, () -> { });
        display.sleep();
      }
    }

    StyledText text = frame.getBlameView().getTextWidget();
    assertEquals(3, frame.getBlameView().getLineCount());
    RevCommit[] expected = {first, second, first};
    String[] authors = {"Alice", "Bob", "Alice"};
    String[] lines = {"one", "TWO", "three"};
    for (int i = 0; i < 3; i++) {
      String line = text.getLine(i);
      // Each line must contain the seven-character abbreviated commit id and the author, and end
      // with the file's own text.
      assertTrue(line.contains(expected[i].getName().substring(0, 7)) && line.contains(authors[i]) && line.endsWith(lines[i]), line);
    }
    assertEquals(1, frame.getBlameView().getCaretLine());

    // Formats the expiration as month name and day in US English, the way the title shows it.
    String date = new SimpleDateFormat("MMMM d", Locale.US).format(session.getLicenseManager().getEvaluation().getExpirationDate());
    assertEquals("[repo] a.txt - norterex " + ProductInfo.getInstance().getVersion() + " Evaluation until " + date,
      window.getShell().getText());

    // the trial's end stays where the first start put it
    assertEquals(session.getLicenseManager().getEvaluation().getExpirationDate(),
      new LicenseManager(new Settings(settings)).getEvaluation().getExpirationDate());
    // Closing the shell and disposing the session release the window and its resources.
    window.getShell().close();
    session.dispose();
  }

  @Test
  void detectMovesFollowsABlockMovedInsideTheFile() throws Exception {
    Path repo = tmp.resolve("moves");
    String block = "alpha beta gamma delta\nepsilon zeta eta theta\n";
    RevCommit first;
    RevCommit moved;
    try (Git git = Git.init().setDirectory(repo.toFile()).call()) {
      first = commit(git, block + "x\ny\nz\n", "Alice");
      moved = commit(git, "x\ny\nz\n" + block, "Bob");
    }
    RepositoryAccess access = new RepositoryAccess();
    try {
      access.open(repo);
      BlamePoint point = new BlamePoint(new FileLocation(repo.resolve("a.txt")), new FileRevision(null, Revision.HEAD));
      // The two option sets differ only in the third argument, which the results below show turns
      // on move detection.
      BlameUpdater.Options plain = new BlameUpdater.Options("none", true, false, false, BlamePoints.DETECT_IN_COMMIT, java.nio.charset.StandardCharsets.UTF_8);
      BlameUpdater.Options moves = new BlameUpdater.Options("none", true, true, false, BlamePoints.DETECT_IN_COMMIT, java.nio.charset.StandardCharsets.UTF_8);
      assertEquals(moved, BlameUpdater.compute(access, point, plain, new AtomicBoolean()).getCommit(3));
      BlameModel.Blame blame = BlameUpdater.compute(access, point, moves, new AtomicBoolean());
      assertEquals(first, blame.getCommit(3));
      assertEquals(1, blame.sourceLines()[4]);
    } finally {
      access.close();
    }
  }
}
