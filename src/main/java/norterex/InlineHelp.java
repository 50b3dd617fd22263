package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.*;

import org.eclipse.swt.widgets.Composite;

/** Help text markup: *bold*, /italic/, "\/" for a slash, "\n# " starts a list item. */
public class InlineHelp {

  private static final Pattern MARKUP = Pattern.compile("\\*([^*]+)\\*|/([^/]+)/");

  private final InlineHelpSettings settings;
  private final List<InlineHelpPanel> panels = new ArrayList<>();

  public InlineHelp(InlineHelpSettings settings) { this.settings = settings; }

  public static InlineHelpPanel create(Composite parent, String helpText, String key,
                                       InlineHelpSettings settings, InlineHelp context) {
    InlineHelpPanel panel = new InlineHelpPanel(parent, parse(helpText), key, context);
    panel.setHelpVisible(settings.isVisible(key));
    context.panels.add(panel);
    panel.getControl().addDisposeListener(e -> context.panels.remove(panel));
    return panel;
  }

  public void setVisible(String key, boolean visible) {
    settings.setVisible(key, visible);
    panels.stream().filter(panel -> panel.getKey().equals(key)).forEach(panel -> panel.setHelpVisible(visible));
  }

  static RichText parse(String help) {
    String s = help.replace("\\/", "\u0001").replace("\n# ", "\n \u2022 ");
    RichText text = new RichText();
    Matcher m = MARKUP.matcher(s);
    int end = 0;
    while (m.find()) {
      text.append(s.substring(end, m.start()).replace('\u0001', '/'));
      if (m.group(1) != null) {
        text.appendBold(m.group(1).replace('\u0001', '/'));
      } else {
        text.appendItalic(m.group(2).replace('\u0001', '/'));
      }
      end = m.end();
    }
    return text.append(s.substring(end).replace('\u0001', '/'));
  }
}
