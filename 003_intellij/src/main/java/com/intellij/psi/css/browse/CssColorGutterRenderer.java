package com.intellij.psi.css.browse;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * The gutter mark of a colour value: a square filled with the colour (the host opens a colour chooser on click).
 */
public class CssColorGutterRenderer extends GutterIconRenderer {
  private final PsiElement myElement;

  public CssColorGutterRenderer(@NotNull PsiElement element) {
    myElement = element;
  }

  /** The colour the element (a colour term, hex value, name or colour function) stands for, or null. */
  @Nullable
  public static Color getColor(@Nullable PsiElement element) {
    return element == null ? null : CssPsiColorUtil.getColor(element);
  }

  @NotNull
  public PsiElement getElement() {
    return myElement;
  }

  /** A 12x12 swatch of the colour (grey when the colour cannot be read any more). */
  @NotNull
  public Icon getIcon() {
    // The colour is read once, when the icon is built; later edits do not change this icon.
    final Color color = getColor(myElement);
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(color != null ? color : Color.GRAY);
        g.fillRect(x, y, getIconWidth(), getIconHeight());
        g.setColor(Color.DARK_GRAY);
        // drawRect covers width + 1 pixels, so the 1 is subtracted to keep the border inside the
        // 12x12 square.
        g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
      }

      @Override
      public int getIconWidth() {
        return 12;
      }

      @Override
      public int getIconHeight() {
        return 12;
      }
    };
  }

  @Nullable
  public String getTooltipText() {
    final Color color = getColor(myElement);
    // No tooltip when the colour cannot be read.
    return color == null ? null : CssPsiColorUtil.toHexColor(color);
  }

  @Override
  public boolean equals(Object obj) {
    // Equality and hashCode both go by the element only.
    return obj instanceof CssColorGutterRenderer && ((CssColorGutterRenderer)obj).myElement.equals(myElement);
  }

  @Override
  public int hashCode() {
    return myElement.hashCode();
  }
}
