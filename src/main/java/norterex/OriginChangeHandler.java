package norterex;

import java.util.Objects;

class OriginChangeHandler
{
  private Origin lastOrigin = null;
  
  public OriginChangeHandler() {}
  
  public void handleModelChange(BlameModel a) { if (a.getViewMode() != ViewMode.origins) return;
    
    Origin curOrigin = a.getOrigin();
    boolean needsAdjustment = (this.lastOrigin != null) && (!Objects.equals(this.lastOrigin, curOrigin));
    this.lastOrigin = curOrigin;
    
    needsAdjustment |= a.getProblem(ViewMode.origins) != null;
    
    if (needsAdjustment)
    {
      // leave the origins view for one of the blame views
      a.setViewMode(a.prefersPlainBlame() ? ViewMode.blame : ViewMode.blameOrigin);
    }
  }
}
