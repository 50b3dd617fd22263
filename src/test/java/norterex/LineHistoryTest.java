/*
 * Tests line history. The UI test blames a file built over four commits, turns line history on,
 * puts the caret on one line and waits for a three-line history pane listing the commits that
 * changed that line, newest first. The second test drives HistorySet's merging directly: an age
 * filter chooses between entries for the same line, other lines are kept, and a limit marks the
 * result truncated.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.swt.custom.StyledText;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LineHistoryTest {
  @TempDir
  Path tmp;

  @Test
  void listsTheCommitsThatChangedTheSelectedLine() throws Exception {
    RevCommit c1, c2, c3;
    try (Git git = Git.init().setDirectory(tmp.resolve("repo").toFile()).call()) {
      c1 = NavigationTest.commit(git, "f.txt", "a\nb1\nc\n", "one");
      c2 = NavigationTest.commit(git, "f.txt", "a\nb2\nc\n", "two");
      NavigationTest.commit(git, "f.txt", "a\nb2\nc2\n", "other line");
      c3 = NavigationTest.commit(git, "f.txt", "x\na\nb3\nc2\n", "three");
    }
    BlameFrame frame = NavigationTest.open(tmp, tmp.resolve("repo/f.txt"));
    frame.getModel().setLineHistoryVisible(true);
    StyledText blame = frame.getBlameView().getTextWidget();
    blame.setFocus();
    blame.setCaretOffset(blame.getOffsetAtLine(2));
    List<StyledText> texts = NavigationTest.find(frame.getBlameView().getControl().getShell(), StyledText.class);
    // The history pane is built asynchronously and is recognised by its shape: three lines, the
    // last ending in "| b1".
    NavigationTest.spinUntil(() -> texts.stream().anyMatch(t -> t.getLineCount() == 3 && t.getLine(2).endsWith("| b1")));
    StyledText history = texts.stream().filter(t -> t.getLineCount() == 3 && t.getLine(2).endsWith("| b1")).findFirst().get();
    RevCommit[] expected = {c3, c2, c1};
    for (int i = 0; i < 3; i++) {
      // Line i starts with the abbreviated id of c3, c2 and c1 in turn and ends with that commit's
      // version of the line, b3, b2 and b1.
      assertTrue(history.getLine(i).startsWith(expected[i].abbreviate(7).name()), history.getLine(i));
      assertTrue(history.getLine(i).endsWith("| b" + (3 - i)), history.getLine(i));
    }
    // Closes the window the helper opened.
    frame.getBlameView().getControl().getShell().dispose();
  }

  @Test
  void mergeKeepsPerLineTheEntryTheFilterPrefersUpToTheLimit() {
    BlameSourceKey key = new BlameSourceKey("rev", "f.txt");
    BlameLine line0 = new BlameLine(key, 0);
    Object newer = HistorySet.createEntry(Commit.forId("c1"), line0, 1);
    Object older = HistorySet.createEntry(Commit.forId("c2"), line0, 2);
    // olderEqual keeps the older entry and younger the newer; all keeps both, listed c1 then c2
    // though merged in the opposite order.
    assertSame(older, HistorySet.merge(newer, older, 10, AgeFilter.olderEqual));
    assertSame(newer, HistorySet.merge(newer, older, 10, AgeFilter.younger));
    assertEquals(List.of(Commit.forId("c1"), Commit.forId("c2")), HistorySet.distinctCommits(HistorySet.merge(older, newer, 10, AgeFilter.all)));

    // in a set, pruning keeps per line the preferred entry; other lines stay
    Object other = HistorySet.createEntry(Commit.forId("c3"), new BlameLine(key, 1), 1);
    Object set = HistorySet.merge(newer, other, 10, AgeFilter.olderEqual);
    Object merged = HistorySet.merge(set, older, 10, AgeFilter.olderEqual);
    assertEquals(List.of(Commit.forId("c2"), Commit.forId("c3")), List.copyOf(HistorySet.commitsOf(merged)));
    assertFalse(HistorySet.isTruncated(merged));

    // A limit of 2 with entries on three lines truncates the result, keeping c0 and c1; merging
    // more into a truncated set leaves it truncated even under a higher limit.
    Object limited = HistorySet.merge(set, HistorySet.createEntry(Commit.forId("c0"), new BlameLine(key, 2), 3), 2, AgeFilter.all);
    assertTrue(HistorySet.isTruncated(limited));
    assertTrue(HistorySet.isTruncated(HistorySet.merge(limited, other, 3, AgeFilter.all)));
    assertEquals(List.of(Commit.forId("c0"), Commit.forId("c1")), List.copyOf(HistorySet.commitsOf(limited)));
  }
}
