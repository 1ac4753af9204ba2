// Stand-in for the host platform: how a completion item is shown.
package com.intellij.codeInsight.lookup;

import javax.swing.Icon;

public class LookupElementPresentation {
  private String myItemText;
  private String myTailText;
  private String myTypeText;
  private Icon myIcon;
  private boolean myItemTextBold;

  public String getItemText() {
    return myItemText;
  }

  public void setItemText(String text) {
    myItemText = text;
  }

  public String getTailText() {
    return myTailText;
  }

  public void setTailText(String text) {
    myTailText = text;
  }

  /** Adds the text to the tail (grayed or not; greying is not kept here). */
  public void appendTailText(String text, boolean grayed) {
    myTailText = myTailText == null ? text : myTailText + text;
  }

  public String getTypeText() {
    return myTypeText;
  }

  public void setTypeText(String text) {
    myTypeText = text;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public boolean isItemTextBold() {
    return myItemTextBold;
  }

  public void setItemTextBold(boolean bold) {
    myItemTextBold = bold;
  }

  @Override
  public String toString() {
    return myItemText + (myTailText == null ? "" : myTailText) + (myTypeText == null ? "" : " : " + myTypeText);
  }
}
