// Stand-in for the host platform: JBLoadingPanel, a panel that can show a "loading" text over its content.
package com.intellij.ui.components;

import com.intellij.openapi.Disposable;
import java.awt.BorderLayout;
import java.awt.LayoutManager;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A text label placed above the content stands in for the platform's loading overlay, and the
 * parent disposable is ignored.
 */
public class JBLoadingPanel extends JPanel {
  private final JPanel myContent;
  private final JLabel myLoadingLabel = new JLabel("Loading...", SwingConstants.CENTER);
  private boolean myLoading;

  public JBLoadingPanel(LayoutManager manager, Disposable parent) {
    super(new BorderLayout());
    myContent = new JPanel(manager);
    super.add(myContent, BorderLayout.CENTER);
  }

  public JPanel getContentPanel() { return myContent; }

  public void setLoadingText(String text) { myLoadingLabel.setText(text); }

  public boolean isLoading() { return myLoading; }

  public void startLoading() {
    if (myLoading) return;
    myLoading = true;
    super.add(myLoadingLabel, BorderLayout.NORTH);
    revalidate();
    repaint();
  }

  public void stopLoading() {
    if (!myLoading) return;
    myLoading = false;
    remove(myLoadingLabel);
    revalidate();
    repaint();
  }

  @Override
  public java.awt.Component add(java.awt.Component comp) { return myContent.add(comp); }

  @Override
  public void add(java.awt.Component comp, Object constraints) { myContent.add(comp, constraints); }
}
