/*
 * Builds a results tab as a BorderLayout panel, with a left-aligned row of buttons on top and the
 * given results component filling the rest. Each added action becomes a button that runs its
 * Runnable when pressed, and buttons appear in the order of the calls. Rerun and close are preset
 * buttons whose labels come from the bundle.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.dupLocator.DupLocatorBundle;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * A results tab: a toolbar (rerun, close and the form's own actions) over the results component.
 */
public class ContentPanel {
  private final JPanel myPanel = new JPanel(new BorderLayout());
  private final JPanel myToolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));

  public ContentPanel(@NotNull JComponent results) {
    myPanel.add(myToolbar, BorderLayout.NORTH);
    myPanel.add(results, BorderLayout.CENTER);
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  public void addAction(@NotNull String text, @NotNull Runnable action) {
    JButton button = new JButton(text);
    button.addActionListener(e -> action.run());
    myToolbar.add(button);
  }

  public void addRerunAction(@NotNull Runnable rerun) {
    addAction(DupLocatorBundle.message("duplication.rerun"), rerun);
  }

  public void addCloseAction(@NotNull ContentManager contentManager, @NotNull Content content) {
    // True asks the content manager to dispose the tab as it removes it.
    addAction(DupLocatorBundle.message("duplication.close"), () -> contentManager.removeContent(content, true));
  }
}
