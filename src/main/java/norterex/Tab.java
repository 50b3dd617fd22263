/*
 * Pairs a tab item with its content composite; setText relabels the tab.
 */
package norterex;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;

public record Tab(CTabItem item, Composite content) {

  public Composite getContent() { return content; }
  public void setText(String text) { item.setText(text); }
}
