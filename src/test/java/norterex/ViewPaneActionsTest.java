/*
 * Runs a blame pane end to end on a temporary two-commit repository: the file is loaded into a
 * BlameFrame, then pane actions are run and their effects checked on the model, text widget,
 * toolbar, clipboard and settings file. All steps share one model and one settings file, so each
 * step starts from the state the previous one left.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ViewPaneActionsTest {
  @TempDir
  Path tmp;
  private final Display display = Display.getDefault();

  /**
   * Stages the file by its bare name, which works because it sits at the repository root, and sets
   * author and committer to the same name.
   */
  private RevCommit commit(Git git, Path file, String content, String author) throws Exception {
    Files.writeString(file, content);
    git.add().addFilepattern(file.getFileName().toString()).call();
    PersonIdent who = new PersonIdent(author, author + "@example.com");
    return git.commit().setMessage("by " + author).setAuthor(who).setCommitter(who).call();
  }

  @Test
  void paneActionsChangeModelWindowAndPreferences() throws Exception {
    Path repo = tmp.resolve("repo");
    Path file = repo.resolve("file.txt");
    RevCommit second;
    try (Git git = Git.init().setDirectory(repo.toFile()).call()) {
      commit(git, file, "a\nb\nc\nd\n", "Ann");
      // Bob rewrites lines three and four, so blame splits into Ann's lines a, b and Bob's lines
      // C, D.
      second = commit(git, file, "a\nb\nC\nD\n", "Bob");
    }
    Path settingsFile = tmp.resolve("settings.properties");
    MainWindow window = new MainWindow(display);
    SessionContext session = new SessionContext(display, window, settingsFile);
    BlameFrame frame = new BlameFrame(session, null, window);
    frame.createControl(window.getShell(), null, new FileViewController(), new ExternalTools(session.getSettings()));
    ViewContext context = new ViewContext(ActionRegistry.createDefault(), session.getPreferences(), session.getToolbarSettings(),
      new ValueHolder(), () -> null);
    AbstractViewPane pane = new AbstractViewPane(null, ActionSet.BLAME, view -> window.getShell().layout(true, true), frame,
      new CommandContext(session.getExecutor()), context) {
    };
    pane.createControl(window.getShell());
    // SWT controls take focus only while visible, so the shell is sized and opened before the
    // focus steps below.
    window.getShell().setSize(900, 600);
    window.getShell().open();
    // runAsync loads on the common pool, leaving the UI thread free for the spin below.
    CompletableFuture.runAsync(() -> frame.loadFile(file, Revision.HEAD, null, null));
    NavigationTest.spinUntil(() -> frame.getBlameView().getBlame() != null && frame.getBlameView().getLineCount() == 4);

    Map<String, ChangeAction> actions = pane.getActions();
    BlameModel model = frame.getModel();
    StyledText text = frame.getBlameView().getTextWidget();

    // the Files view's focus enables next change too
    model.setPerspective(Perspective.log);
    // The wait holds until a table lists a single item ending in (modify), the file changed by the
    // HEAD commit, and accepts focus, and next change is enabled.
    NavigationTest.spinUntil(() -> NavigationTest.find(window.getShell(), Table.class).stream().anyMatch(t -> t.getItemCount() == 1
      && t.getItem(0).getText().endsWith("(modify)") && t.setFocus()) && actions.get(CommonActions.NEXT_CHANGE).isEnabled());
    model.setPerspective(Perspective.blameOrigin);

    // next change by its key: from the first block (Ann's lines) to Bob's block
    text.setFocus();
    text.setCaretOffset(0);
    // The key is sent only after next change reports enabled with the text focused.
    NavigationTest.spinUntil(() -> actions.get(CommonActions.NEXT_CHANGE).isEnabled());
    Event f7 = new Event();
    f7.keyCode = SWT.F7;
    text.notifyListeners(SWT.KeyDown, f7);
    assertEquals(2, frame.getBlameView().getCaretLine());

    // Copy ID of the third line
    new CopyIdAction(frame, "Copy ID", List.of(2)).run();
    Clipboard clipboard = new Clipboard(display);
    assertEquals(second.getName(), clipboard.getContents(TextTransfer.getInstance()));
    clipboard.dispose();

    // view mode: model, check state and the stored preference follow
    actions.get(ActionSet.VIEW_BLAME).run();
    assertEquals(Perspective.blame, model.getPerspective());
    assertTrue(actions.get(ActionSet.VIEW_BLAME).isChecked());
    assertFalse(actions.get(ActionSet.VIEW_BLAME_ORIGIN).isChecked());
    // Only the toolbar item labelled Blame may be selected; the item text serves as the failure
    // message.
    for (ToolItem item : ((ToolBar)pane.getControl()).getItems()) {
      assertEquals(item.getText().equals("Blame"), item.getSelection(), item.getText());
    }

    // a frame setting changes what the Blame view shows
    boolean numbers = frame.isShowLineNumbers();
    actions.get(ActionSet.FRAME_ACTION).run();
    // The wait ends once the first line's leading "1 " has flipped from its state before the
    // action.
    NavigationTest.spinUntil(() -> frame.getBlameView().getLineCount() == 4 && text.getLine(0).startsWith("1 ") != numbers);

    actions.get(ActionSet.MODEL_SWITCH).run();
    assertTrue(model.isDetectMoves());
    // A new Settings on the same file reads back the stored state: blame-only from the view step,
    // move detection and the flipped line-number flag.
    FramePreferences stored = new FramePreferences(new Settings(settingsFile));
    assertTrue(stored.isBlameOnly());
    assertTrue(stored.isDetectMoves());
    assertEquals(!numbers, stored.isShowLineNumbers());

    // a flag the frame does not read back is restored by the next model
    actions.get(ActionSet.TOGGLE_ADD_RESULT_LINES).run();
    // A fresh model built on the settings file must see the flag on, so the toggle was stored, not
    // just held by the frame.
    assertTrue(new BlameModel(null, new TopicDispatcher(), new Settings(settingsFile), null).isAddResultLines());

    frame.dispose();
    window.getShell().dispose();
    session.dispose();
  }
}
