/*
 * Panel that, when added to a parent, looks up a component in its data context under the view key
 * and embeds it. The component either fills the panel or, when a title is set, sits in a padded
 * grid-bag panel under a titled border. removeNotify clears the children and the next addNotify
 * rebuilds them, so the key and title are read at that point.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.ui.IdeBorderFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;

public class EditorViewlet extends JPanel {
  @NonNls private String myViewKey;
  private String myTitle;
  private JComponent myComponent;

  public void addNotify() {
    super.addNotify();
    // init runs after super.addNotify, once the panel is attached to its parent.
    init();
  }

  public void removeNotify() {
    removeAll();
    super.removeNotify();
  }
  
  public String getViewKey() {
    return myViewKey;
  }

  public void setViewKey(@NonNls final String viewKey) {
    myViewKey = viewKey;
  }

  private void init() {
    final DataContext dataContext = DataManager.getInstance().getDataContext(this);
    myComponent = (JComponent)dataContext.getData(getViewKey());

    if (myComponent != null) {
      final String title = getTitle();
      setLayout(new BorderLayout());
      removeAll();
      // A null or empty title puts the component in directly; no border is set in this branch, so
      // a titled border from an earlier init stays.
      if (title == null || "".equals(title)) {
        add(myComponent, BorderLayout.CENTER);
      }
      else {
        final JPanel panel = new JPanel(new GridBagLayout());
        add(panel, BorderLayout.CENTER);
        // Gridwidth and gridheight of 0 equal REMAINDER, weights of 1.0 with BOTH let the
        // component stretch, and the 5-pixel insets pad it inside the border.
        GridBagConstraints gc = new GridBagConstraints(0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER,
                                                       GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
        panel.add(myComponent, gc);
        setBorder(IdeBorderFactory.createTitledBorder(title, true));
      }
    }
    doLayout();
    repaint();
  }

  public String getTitle() {
    return myTitle;
  }

  public void setTitle(String title) {
    myTitle = title;
  }
}
