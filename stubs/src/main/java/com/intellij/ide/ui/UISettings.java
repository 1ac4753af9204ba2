// Stand-in for the host platform: UISettings, appearance settings (editor tabs on top by default).
package com.intellij.ide.ui;

public class UISettings {
  public static final int TABS_NONE = 0;
  private static final UISettings INSTANCE = new UISettings();
  private int myEditorTabPlacement = javax.swing.SwingConstants.TOP;
  private int myModificationCount;

  public static UISettings getInstance() { return INSTANCE; }

  public int getEditorTabPlacement() { return myEditorTabPlacement; }

  public void setEditorTabPlacement(int placement) {
    myEditorTabPlacement = placement;
    myModificationCount++;
  }

  public int getModificationCount() { return myModificationCount; }
}
