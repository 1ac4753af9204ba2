// Stand-in for the host platform: a member chooser entry with a fixed text and icon.
package com.intellij.codeInsight.generation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class MemberChooserObjectBase implements MemberChooserObject {
  private final String myText;
  private final Icon myIcon;

  public MemberChooserObjectBase(@NotNull String text, @Nullable Icon icon) {
    myText = text;
    myIcon = icon;
  }

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }
}
