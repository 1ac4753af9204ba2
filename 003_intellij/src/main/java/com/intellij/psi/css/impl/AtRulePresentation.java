/*
 * Supplies the text and icon used to show a CSS at-rule in navigation and structure views. Text
 * and icon come from the constructor. When either is null, the text falls back to the rule's own
 * name and the icon falls back to the generic at-rule icon.
 */
package com.intellij.psi.css.impl;

import com.intellij.icons.AllIcons;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.CssAtRule;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class AtRulePresentation implements ItemPresentation {
  private final CssAtRule myAtRule;
  @Nullable private final String myText;
  @Nullable private final Icon myIcon;

  public AtRulePresentation(CssAtRule atRule) {
    this(atRule, null);
  }

  public AtRulePresentation(CssAtRule atRule, @Nullable String presentableText) {
    this(atRule, presentableText, null);
  }

  public AtRulePresentation(CssAtRule atRule, @Nullable String presentableText, @Nullable Icon icon) {
    myAtRule = atRule;
    myText = presentableText;
    myIcon = icon;
  }

  @Nullable
  @Override
  public String getPresentableText() {
    if (myText == null) {
      String name = myAtRule.getName();
      // A name of "@media" is shown as "media", and a name without a leading '@' is returned
      // unchanged.
      return StringUtil.startsWithChar(name, '@') ? name.substring(1) : name;
    }

    return myText;
  }

  @Nullable
  @Override
  public String getLocationString() {
    return null;
  }

  @Nullable
  @Override
  public Icon getIcon(boolean unused) {
    return myIcon != null ? myIcon : AllIcons.Css.Atrule;
  }

}
