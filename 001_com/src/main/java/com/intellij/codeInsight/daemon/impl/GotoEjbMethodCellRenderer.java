/*
 * Renders entries of a list of classes and methods as one panel of three opaque labels: the method
 * name on the left, the class name in the centre and the package in parentheses on the right. The
 * same panel and labels are reused for every cell, so each call rewrites all three labels' text
 * and sets their font and colours from the list before returning the panel. A PsiClass fills only
 * the class and package labels, a PsiMethod also fills the method label and takes its class from
 * the containing class, and any other value shows its toString in the centre label.
 */
package com.intellij.codeInsight.daemon.impl;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class GotoEjbMethodCellRenderer implements ListCellRenderer {

  /**
   * One panel is shared by all cells; BorderLayout gives the centre class label whatever width the
   * method and package labels leave over.
   */
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private final JLabel myMethodNameLabel = new JLabel();
  private final JLabel myClassNameLabel;
  private final JLabel myPackageNameLabel;

  public GotoEjbMethodCellRenderer() {
    // Labels are opaque so their background is painted, which the selection colouring below
    // depends on.
    myMethodNameLabel.setOpaque(true);

    myClassNameLabel = new JLabel();
    myClassNameLabel.setOpaque(true);

    myPackageNameLabel = new JLabel();
    myPackageNameLabel.setOpaque(true);

    myComponent.add(myMethodNameLabel, BorderLayout.WEST);
    myComponent.add(myClassNameLabel, BorderLayout.CENTER);
    // Right alignment keeps the class name next to the package label in the east slot.
    myClassNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    myComponent.add(myPackageNameLabel, BorderLayout.EAST);
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    if (value instanceof PsiClass) {
      PsiClass aClass = (PsiClass) value;
      setupClassName(aClass);

      // The renderer is reused, so the method label must be cleared here or a previous method's
      // name and icon would stay visible on a class row.
      myMethodNameLabel.setText("");
      myMethodNameLabel.setIcon(null);
    } else if (value instanceof PsiMethod) {
      PsiMethod method = (PsiMethod) value;

      // The two trailing spaces keep the method name from touching the class name.
      myMethodNameLabel.setText(method.getName() + "  ");
      myMethodNameLabel.setIcon(method.getIcon(0));

      setupClassName(method.getContainingClass());
    } else {
      // Fallback for values that are neither class nor method: only the centre label shows text,
      // and the other labels are emptied.
      myClassNameLabel.setText(value.toString());
      myClassNameLabel.setIcon(null);
      myPackageNameLabel.setText("");

      myMethodNameLabel.setText("");
      myMethodNameLabel.setIcon(null);
    }
    // The list's font is copied on every call so cells follow any font change on the list.
    final Font listFont = list.getFont();

    myClassNameLabel.setFont(listFont);
    myPackageNameLabel.setFont(listFont);
    myMethodNameLabel.setFont(listFont);

    Color background;
    Color foreground;
    if (isSelected) {
      background = list.getSelectionBackground();
      foreground = list.getSelectionForeground();
    }
    else {
      background = list.getBackground();
      foreground = list.getForeground();
    }

    myClassNameLabel.setBackground(background);
    myClassNameLabel.setForeground(foreground);
    myMethodNameLabel.setBackground(background);
    myMethodNameLabel.setForeground(foreground);
    myPackageNameLabel.setBackground(background);
    // package name is drawn in a color halfway between foreground and background
    int r = (foreground.getRed() + background.getRed()) / 2;
    int g = (foreground.getGreen() + background.getGreen()) / 2;
    int b = (foreground.getBlue() + background.getBlue()) / 2;
    // Integer division truncates, so a black (0,0,0) foreground on a white (255,255,255)
    // background gives (127,127,127).
    myPackageNameLabel.setForeground(new Color(r, g, b));

    return myComponent;
  }

  private void setupClassName(final PsiClass aClass) {
    String name = aClass.getName();
    myClassNameLabel.setText(name);
    myClassNameLabel.setIcon(aClass.getIcon(0));

    // The package text stays empty when there is no qualified name or it has no dot; for "a.b.C"
    // the text is " (a.b)", cut at the last dot.
    String packageName = "";
    String qName = aClass.getQualifiedName();
    if (qName != null) {
      int index = qName.lastIndexOf('.');
      if (index >= 0) {
        packageName = " (" + qName.substring(0, index) + ")";
      }
    }
    myPackageNameLabel.setText(packageName);
  }


}
