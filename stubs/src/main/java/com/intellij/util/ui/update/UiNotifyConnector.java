// Stand-in for the host platform: UiNotifyConnector, tells an Activatable when a component becomes shown or hidden.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

public class UiNotifyConnector implements Disposable, HierarchyListener {
  private final Component myComponent;
  private final Activatable myTarget;

  public UiNotifyConnector(Component component, Activatable target) {
    myComponent = component;
    myTarget = target;
    component.addHierarchyListener(this);
    if (component.isShowing()) showNotify();
  }

  @Override
  public void hierarchyChanged(HierarchyEvent e) {
    if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0) return;
    if (myComponent.isShowing()) showNotify();
    else hideNotify();
  }

  protected void showNotify() { myTarget.showNotify(); }

  protected void hideNotify() { myTarget.hideNotify(); }

  @Override
  public void dispose() { myComponent.removeHierarchyListener(this); }

  /** The host shows the component (an editor's tab opened, no window here): the connectors within it are told. */
  public static void shown(Component root) {
    for (HierarchyListener listener : root.getHierarchyListeners()) {
      if (listener instanceof UiNotifyConnector) ((UiNotifyConnector)listener).showNotify();
    }
    if (root instanceof java.awt.Container) {
      for (Component child : ((java.awt.Container)root).getComponents()) shown(child);
    }
  }

  /** Tells the target only the first time the component is shown, then stops listening. */
  public static class Once extends UiNotifyConnector {
    private boolean myShown;

    public Once(Component component, Activatable target) { super(component, target); }

    @Override
    protected void showNotify() {
      if (myShown) return;
      myShown = true;
      super.showNotify();
      dispose();
    }

    @Override
    protected void hideNotify() {
      if (!myShown) super.hideNotify();
    }
  }
}
