/*
 * Walks the Java EE tool window's chain of finder columns from modules, through frameworks, to the
 * web provider's own column and the column each of its items opens. Each column is a
 * FinderRecursivePanel, and the next column is reached through getRightComponent after a
 * selection. The helpers find a column's own list, read each entry's text as the cell renderer
 * draws it, and select entries by that text.
 */
package com.intellij.j2ee.web.view;

import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.FinderRecursivePanel;
import org.junit.Test;

import javax.swing.JList;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The Web column of the Java EE tool window, registered as a framework provider, lists a web facet's
 * descriptor, web root and servlets (not its filters); a web root opens the next column with its files, a servlet none.
 */
public class WebJavaeeViewFrameworkProviderTest {
  @Test
  public void webColumnOfTheJavaeeToolWindow() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .webXml("<servlet><servlet-name>hello</servlet-name><servlet-class>shop.Hello</servlet-class></servlet>" +
              "<filter><filter-name>auth</filter-name><filter-class>shop.Auth</filter-class></filter>");
    // The first content of the JavaEE tool window is the modules column; its right component is
    // the column of framework providers for the selected module.
    FinderRecursivePanel<?> modules =
      (FinderRecursivePanel<?>)ToolWindowManager.getInstance(p.getProject()).getToolWindow("JavaEE").getContentManager().getContent(0).getComponent();
    @SuppressWarnings("unchecked")
    FinderRecursivePanel<JavaeeViewFrameworkProvider> frameworks = (FinderRecursivePanel<JavaeeViewFrameworkProvider>)modules.getRightComponent();
    // The last provider of the web provider's class wins; the assertion only needs one to be
    // available for the module.
    JavaeeViewFrameworkProvider web = null;
    for (JavaeeViewFrameworkProvider provider : JavaeeViewFrameworkProvider.getAvailableProviders(p.getModule())) {
      if (provider instanceof WebJavaeeViewFrameworkProvider) web = provider;
    }
    assertNotNull("registered in plugin.xml", web);
    frameworks.setSelectedValue(web);
    FinderRecursivePanel<?> column = (FinderRecursivePanel<?>)frameworks.getRightComponent();
    // The servlet hello is listed while the filter auth from the same web.xml is not.
    assertEquals(Arrays.asList("web.xml", "web", "hello"), items(column));
    select(column, "web");
    assertEquals(Arrays.asList("WEB-INF"), items((FinderRecursivePanel<?>)column.getRightComponent()));
    select(column, "hello");
    // A servlet opens no further column, so the right component is something other than a
    // FinderRecursivePanel.
    assertFalse(column.getRightComponent() instanceof FinderRecursivePanel);
  }

  /**
   * Texts come from the list's own cell renderer, which must return a JLabel for the cast to hold,
   * so they match what the user sees rather than the elements' toString.
   */
  private static List<String> items(FinderRecursivePanel<?> panel) {
    JList<?> list = list(panel);
    List<String> result = new ArrayList<>();
    for (int i = 0; i < list.getModel().getSize(); i++) {
      Component cell = ((JList<Object>)list).getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
      result.add(((javax.swing.JLabel)cell).getText());
    }
    return result;
  }

  private static void select(FinderRecursivePanel<?> panel, String text) {
    JList<?> list = list(panel);
    // indexOf gives -1 when no entry has that text, so the caller must pass a text that items
    // returns.
    list.setSelectedIndex(items(panel).indexOf(text));
  }

  /**
   * Searches depth first for the first JList and does not descend into nested
   * FinderRecursivePanels, so it finds this column's list, not a later column's; returns null when
   * there is none.
   */
  private static JList<?> list(Component component) {
    if (component instanceof JList) return (JList<?>)component;
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        JList<?> list = child instanceof FinderRecursivePanel ? null : list(child);
        if (list != null) return list;
      }
    }
    return null;
  }
}
