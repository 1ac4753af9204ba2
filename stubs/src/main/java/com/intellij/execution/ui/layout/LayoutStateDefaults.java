// Stand-in for the host platform: LayoutStateDefaults, the initial tabs of a run layout.
package com.intellij.execution.ui.layout;

import javax.swing.Icon;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LayoutStateDefaults {
  private final Map<Integer, String> myTabTitles = new LinkedHashMap<>();

  @NotNull
  public LayoutStateDefaults initTabDefaults(int tabId, @Nullable String defaultTabText, @Nullable Icon defaultTabIcon) {
    myTabTitles.put(tabId, defaultTabText);
    return this;
  }

  @Nullable
  public String getTabTitle(int tabId) {
    return myTabTitles.get(tabId);
  }
}
