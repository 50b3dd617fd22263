/*
 * Moves the model out of origins mode into a blame mode when the origin changes or origins mode
 * reports a problem; outside origins mode it does nothing.
 */
package norterex;

import java.util.Objects;

class OriginChangeHandler
{
  /**
   * Null until the first call in origins mode, so the first origin seen never counts as a change.
   */
  private Origin lastOrigin = null;
  
  public OriginChangeHandler() {}
  
  public void handleModelChange(BlameModel model) { if (model.getViewMode() != ViewMode.origins) return;
    
    Origin curOrigin = model.getOrigin();
    boolean needsAdjustment = (this.lastOrigin != null) && (!Objects.equals(this.lastOrigin, curOrigin));
    // Updated before the problem check, so it holds the latest origin even when the mode is
    // switched.
    this.lastOrigin = curOrigin;
    
    needsAdjustment |= model.getProblem(ViewMode.origins) != null;
    
    if (needsAdjustment)
    {
      // leave the origins view for one of the blame views
      model.setViewMode(model.prefersPlainBlame() ? ViewMode.blame : ViewMode.blameOrigin);
    }
  }
}
