// Stand-in for the host platform: TabbedPaneWrapper, a tabbed pane held by a disposable owner.
package com.intellij.ui;

import com.intellij.openapi.Disposable;
import java.awt.Component;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class TabbedPaneWrapper {
  private final JTabbedPane myTabbedPane = new JTabbedPane();

  /**
   * The parent disposable is ignored here, while the platform ties the pane's listeners to it.
   */
  public TabbedPaneWrapper(Disposable parentDisposable) { }

  public JComponent getComponent() { return myTabbedPane; }

  public void addTab(String title, JComponent component) { myTabbedPane.addTab(title, component); }

  public void addTab(String title, Icon icon, JComponent component, String tip) { myTabbedPane.addTab(title, icon, component, tip); }

  public void insertTab(String title, Icon icon, JComponent component, String tip, int index) {
    myTabbedPane.insertTab(title, icon, component, tip, index);
  }

  public int getTabCount() { return myTabbedPane.getTabCount(); }

  public String getTitleAt(int index) { return myTabbedPane.getTitleAt(index); }

  public void setTitleAt(int index, String title) { myTabbedPane.setTitleAt(index, title); }

  public int getSelectedIndex() { return myTabbedPane.getSelectedIndex(); }

  public void setSelectedIndex(int index) { myTabbedPane.setSelectedIndex(index); }

  public String getSelectedTitle() {
    int index = getSelectedIndex();
    return index < 0 ? null : getTitleAt(index);
  }

  public JComponent getSelectedComponent() { return (JComponent)myTabbedPane.getSelectedComponent(); }

  public void setSelectedComponent(JComponent component) { myTabbedPane.setSelectedComponent(component); }

  public int indexOfComponent(JComponent component) {
    for (int i = 0; i < myTabbedPane.getTabCount(); i++) {
      Component c = myTabbedPane.getComponentAt(i);
      if (c == component) return i;
    }
    return -1;
  }

  public void removeAll() { myTabbedPane.removeAll(); }

  public void addChangeListener(ChangeListener listener) { myTabbedPane.addChangeListener(listener); }
}
