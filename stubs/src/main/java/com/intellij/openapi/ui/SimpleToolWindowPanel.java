// Stand-in for the host platform: SimpleToolWindowPanel (com.intellij.openapi.ui).
package com.intellij.openapi.ui;

import com.intellij.openapi.actionSystem.DataProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.awt.BorderLayout;

public class SimpleToolWindowPanel extends javax.swing.JPanel implements DataProvider {
  private final boolean myVertical;
  private JComponent myToolbar;
  private JComponent myContent;

  public SimpleToolWindowPanel() {
    this(false, false);
  }

  /**
   * The borderless flag is ignored in this stub, unlike the platform's panel, which uses it.
   */
  public SimpleToolWindowPanel(boolean vertical, boolean borderless) {
    super(new BorderLayout());
    myVertical = vertical;
  }

  public void setToolbar(@Nullable JComponent toolbar) {
    if (myToolbar != null) remove(myToolbar);
    myToolbar = toolbar;
    if (toolbar != null) add(toolbar, myVertical ? BorderLayout.NORTH : BorderLayout.WEST);
    revalidate();
  }

  @Nullable
  public JComponent getToolbar() {
    return myToolbar;
  }

  public boolean isToolbarVisible() {
    return myToolbar != null && myToolbar.isVisible();
  }

  public void setContent(@NotNull JComponent content) {
    if (myContent != null) remove(myContent);
    myContent = content;
    add(content, BorderLayout.CENTER);
    revalidate();
  }

  @Nullable
  public JComponent getContent() {
    return myContent;
  }

  @Nullable
  @Override
  public Object getData(@NotNull String dataId) {
    return null;
  }
}
