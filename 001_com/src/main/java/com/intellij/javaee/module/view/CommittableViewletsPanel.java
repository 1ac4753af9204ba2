package com.intellij.javaee.module.view;

import com.intellij.openapi.project.Project;
import com.intellij.util.xml.ui.Committable;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.CompositeCommittable;

/**
 * Viewlets whose components are forms: the panel commits, resets and disposes every form registered with it.
 */
public abstract class CommittableViewletsPanel extends ViewletsPanel implements CommittablePanel {
  private final CompositeCommittable myCommittables = new CompositeCommittable();

  protected CommittableViewletsPanel(final Project project) {
    super(project);
  }

  /**
   * The form is shown in the viewlet of that key and committed with this panel.
   */
  protected void addComponentForViewlet(String viewletKey, CommittablePanel panel) {
    // Registered so that commit, reset and dispose of this panel reach the form.
    registerComponent(panel);
    addComponentForViewlet(viewletKey, panel.getComponent());
  }

  protected <T extends Committable> T registerComponent(T committable) {
    return myCommittables.addComponent(committable);
  }

  public void commit() {
    // Commits every registered form.
    myCommittables.commit();
  }

  public void reset() {
    // The forms exist once the viewlets are set up, which the first getComponent does.
    getComponent();
    // This runs after setup, so forms made during setup are reset too.
    myCommittables.reset();
  }

  public void dispose() {
    myCommittables.dispose();
  }
}
