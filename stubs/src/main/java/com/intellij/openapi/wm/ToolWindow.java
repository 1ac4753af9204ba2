// Stand-in for the host platform: a tool window and its contents.
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps a tool window's state in plain fields. activate, show, hide and setAvailable run their
 * callback at once on the calling thread, and the autoFocusContents and forced arguments are
 * ignored.
 */
public class ToolWindow {
  private final String myId;
  private final ContentManager myContentManager;
  private boolean myActive;

  public ToolWindow(@NotNull String id) {
    myId = id;
    myContentManager = new ContentManager(id);
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public ContentManager getContentManager() {
    return myContentManager;
  }

  public void activate(@Nullable Runnable runnable) {
    myActive = true;
    if (runnable != null) runnable.run();
  }

  private javax.swing.Icon myIcon;

  public void setIcon(@Nullable javax.swing.Icon icon) {
    myIcon = icon;
  }

  @Nullable
  public javax.swing.Icon getIcon() {
    return myIcon;
  }

  public void activate(@Nullable Runnable runnable, boolean autoFocusContents, boolean forced) {
    activate(runnable);
  }

  private boolean myAvailable = true;
  private String myTitle;
  private boolean myToHideOnEmptyContent;

  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  public void setToHideOnEmptyContent(boolean hideOnEmpty) {
    myToHideOnEmptyContent = hideOnEmpty;
  }

  public void setAvailable(boolean available, @Nullable Runnable runnable) {
    myAvailable = available;
    if (runnable != null) runnable.run();
  }

  public boolean isAvailable() {
    return myAvailable;
  }

  private final javax.swing.JPanel myComponent = new javax.swing.JPanel(new java.awt.BorderLayout());

  @NotNull
  public javax.swing.JComponent getComponent() {
    return myComponent;
  }

  public boolean isActive() {
    return myActive;
  }

  public void show(@Nullable Runnable runnable) {
    activate(runnable);
  }

  public void hide(@Nullable Runnable runnable) {
    myActive = false;
    if (runnable != null) runnable.run();
  }
}
