package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * The session's inline help: makes the help panels and hides or shows all panels of a key together.
 * Help text markup: *bold*, /italic/, "\/" for a slash, "\n# " starts a list item.
 */
public class InlineHelp {

  private final InlineHelpSettings settings;
  private final List<InlineHelpPanel> panels = new ArrayList<>();

  public InlineHelp(@NotNull InlineHelpSettings settings) { this.settings = settings; }

  @NotNull
  public static InlineHelpPanel create(@NotNull Composite parent, @NotNull String helpText, @NotNull String key,
                                       @NotNull InlineHelpSettings settings, @NotNull InlineHelp context) {
    InlineHelpPanel panel = new InlineHelpPanel(parent, parse(helpText), key, context);
    panel.setHelpVisible(settings.isVisible(key));
    context.panels.add(panel);
    panel.getControl().addDisposeListener(e -> context.panels.remove(panel));
    return panel;
  }

  public void setVisible(@NotNull String key, boolean visible) {
    settings.setVisible(key, visible);
    for (InlineHelpPanel panel : List.copyOf(panels)) {
      if (panel.getKey().equals(key)) {
        panel.setHelpVisible(visible);
      }
    }
  }

  @NotNull
  static RichText parse(@NotNull String help) {
    RichText text = new RichText();
    String s = help.replace("\n# ", "\n \u2022 ");
    StringBuilder plain = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      int end = c == '*' || c == '/' ? s.indexOf(c, i + 1) : -1;
      if (c == '\\' && i + 1 < s.length()) {
        plain.append(s.charAt(++i));
      } else if (end > i + 1) {
        text.append(plain.toString());
        plain.setLength(0);
        String part = s.substring(i + 1, end).replace("\\", "");
        if (c == '*') {
          text.appendBold(part);
        } else {
          text.appendItalic(part);
        }
        i = end;
      } else {
        plain.append(c);
      }
    }
    return text.append(plain.toString());
  }
}
