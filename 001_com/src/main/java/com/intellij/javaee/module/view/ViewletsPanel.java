/*
 * Builds the panel lazily on the first getComponent call and serves registered components as data
 * by key. setupComponent runs setupViewlets before createComponent, adds the result in the centre
 * and swaps its split panes for IDE splitters. getData returns the component that
 * addComponentForViewlet stored under the key, or null.
 */
package com.intellij.javaee.module.view;

import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.ui.GuiUtils;
import com.intellij.util.containers.HashMap;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

abstract public class ViewletsPanel extends JPanel implements DataProvider {

  protected final Project myProject;
  private final Map<String,JComponent> myDataHolder = new HashMap<String,JComponent>();
  private JPanel myPanel;

  protected ViewletsPanel(final Project project) {
    myProject = project;
  }

  protected abstract void setupViewlets();

  public JComponent getComponent() {
    if (myPanel == null) {
      setupComponent();
    }
    return myPanel;
  }

  protected void setupComponent() {
    setupViewlets();
    JComponent component = createComponent();
    setLayout(new BorderLayout());
    add(component, BorderLayout.CENTER);
    GuiUtils.replaceJSplitPaneWithIDEASplitter(component);
    // Marks the panel as built so later getComponent calls skip setup.
    myPanel = this;
  }

  protected void addComponentForViewlet(String viewletKey, JComponent component) {
    myDataHolder.put(viewletKey, component);
  }

  public Object getData(String s) {
    return myDataHolder.get(s);
  }

  protected abstract JComponent createComponent();

}
