/*
 * Wraps a view's content in a panel whose top row shows help text and a Hide link. The link hides
 * the help through the shared InlineHelp, which stores the choice and hides every panel that has
 * the same key.
 */
package norterex;

import lombok.Getter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.*;
import org.eclipse.swt.widgets.*;

public class InlineHelpPanel {

  @Getter private final String key;
  @Getter private final Composite control;
  private final Composite help;
  @Getter private final Composite content;

  InlineHelpPanel(Composite parent, RichText text, String key, InlineHelp context) {
    this.key = key;
    control = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    control.setLayout(layout);
    help = new Composite(control, SWT.NONE);
    help.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    // Two columns: the wrapped text fills the width, and the link sits at the row's end.
    help.setLayout(new GridLayout(2, false));
    StyledText helpText = new StyledText(help, SWT.WRAP | SWT.READ_ONLY);
    helpText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    text.applyTo(helpText);
    Link hide = new Link(help, SWT.NONE);
    hide.setText("<a>Hide</a>");
    hide.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false));
    hide.addListener(SWT.Selection, e -> context.setVisible(key, false));
    content = new Composite(control, SWT.NONE);
    content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
  }

  void setHelpVisible(boolean visible) {
    help.setVisible(visible);
    ((GridData)help.getLayoutData()).exclude = !visible;
    control.layout(true);
  }
}
