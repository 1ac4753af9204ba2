package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.NewElementWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * A dialog over the tabs a subclass makes (one tab is shown alone, several as a tabbed pane); OK writes every tab's
 * values, creating the element first where a tab edits a new one.
 */
public abstract class JavaeeEditDialog extends DialogWrapper {
  private DialogCommittableTab[] myTabs;

  protected JavaeeEditDialog(Project project) {
    super(project);
  }

  protected abstract DialogCommittableTab[] createTabs();

  /**
   * Tabs must exist before super.init, because init builds the center panel from myTabs.
   */
  protected void init() {
    myTabs = createTabs();
    super.init();
  }

  protected JComponent createCenterPanel() {
    // A single tab is shown without a tabbed pane.
    if (myTabs.length == 1) return myTabs[0].getComponent();
    JTabbedPane tabbedPane = new JTabbedPane();
    for (DialogCommittableTab tab : myTabs) {
      tabbedPane.addTab(tab.getTitle(), tab.getComponent());
    }
    return tabbedPane;
  }

  protected ValidationInfo doValidate() {
    // The first tab that reports an error decides the message.
    for (DialogCommittableTab tab : myTabs) {
      String error = tab.getErrorMessage();
      if (error != null) return new ValidationInfo(error);
    }
    return null;
  }

  protected void doOKAction() {
    // Validates again, so invalid input is never committed.
    if (doValidate() != null) return;
    for (DialogCommittableTab tab : myTabs) {
      // Each tab commits its values before its new element, if any, is created.
      tab.commit();
      if (tab.getElementWrapper() instanceof NewElementWrapper) {
        ((NewElementWrapper)tab.getElementWrapper()).createElement();
      }
    }
    super.doOKAction();
  }
}
