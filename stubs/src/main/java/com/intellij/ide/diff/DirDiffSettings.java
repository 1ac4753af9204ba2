// Stand-in for the host platform: the settings of a directory diff, with extra actions and custom values.
package com.intellij.ide.diff;

import com.intellij.openapi.actionSystem.AnAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DirDiffSettings {
  public boolean showSize = true;
  public boolean showDate = true;
  public boolean showCompareModes = true;
  public final HashMap<Object, Object> customSettings = new HashMap<>();
  private final List<AnAction> myExtraActions = new ArrayList<>();

  public void addExtraAction(AnAction action) {
    myExtraActions.add(action);
  }

  public List<AnAction> getExtraActions() {
    return Collections.unmodifiableList(myExtraActions);
  }
}
