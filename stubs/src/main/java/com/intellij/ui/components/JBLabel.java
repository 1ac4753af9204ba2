// Stand-in for the host platform: JBLabel (com.intellij.ui.components).
package com.intellij.ui.components;

/**
 * A plain JLabel whose style and font colour are applied through UIUtil.
 */
public class JBLabel extends javax.swing.JLabel {
  public JBLabel(){}
  public JBLabel(String text){super(text);}
  public JBLabel(String text, com.intellij.util.ui.UIUtil.ComponentStyle style){super(text); com.intellij.util.ui.UIUtil.applyStyle(style, this);}
  public JBLabel(javax.swing.Icon icon){super(icon);}
  public JBLabel(String text,int align){super(text,align);}
  public JBLabel(String text, javax.swing.Icon icon, int align){super(text,icon,align);}
  public void setComponentStyle(com.intellij.util.ui.UIUtil.ComponentStyle style){com.intellij.util.ui.UIUtil.applyStyle(style, this);}
  public void setFontColor(com.intellij.util.ui.UIUtil.FontColor color){setForeground(com.intellij.util.ui.UIUtil.getLabelFontColor(color));}
}
