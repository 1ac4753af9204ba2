// Stand-in for the host platform: ElementPresentationUtil, icons of PSI elements as a row (base icon, visibility).
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.RowIcon;

import javax.swing.Icon;

public class ElementPresentationUtil {
  private ElementPresentationUtil() {
  }

  /** A row of two: the base icon (with a blank lock layer) and room for the visibility icon. */
  public static RowIcon createLayeredIcon(Icon baseIcon, PsiModifierListOwner element, boolean isLocked) {
    RowIcon icon = new RowIcon(2);
    icon.setIcon(new LayeredIcon(baseIcon), 0);
    return icon;
  }

  /** The row with the visibility place filled (blank here). */
  public static Icon addVisibilityIcon(PsiModifierListOwner element, int flags, RowIcon baseIcon) {
    return baseIcon;
  }
}
