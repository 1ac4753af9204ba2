// Stand-in for the host platform: makes tool window tabs.
package com.intellij.ui.content;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * A single shared instance here, not a platform service.
 */
public class ContentFactory {
  private static final ContentFactory INSTANCE = new ContentFactory();

  public static ContentFactory getInstance() {
    return INSTANCE;
  }

  public static class SERVICE {
    public static ContentFactory getInstance() {
      return INSTANCE;
    }
  }

  public Content createContent(@Nullable JComponent component, @Nullable String displayName, boolean isLockable) {
    return new Content(component, displayName, isLockable);
  }
}
