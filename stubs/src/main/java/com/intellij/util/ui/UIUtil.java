// Stand-in for the host platform: look-and-feel helpers. No HiDPI ("Retina") screen is assumed.
package com.intellij.util.ui;

import javax.swing.UIManager;
import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Reads look-and-feel colours, fonts and borders from UIManager, with fixed fallbacks, and adds
 * helpers for Swing threading, walking the component tree and client properties.
 */
public class UIUtil {
  /** Puts the border around the component's own border. */
  public static void addBorder(javax.swing.JComponent component, javax.swing.border.Border border) {
    if (component == null) return;
    javax.swing.border.Border own = component.getBorder();
    component.setBorder(own == null ? border : javax.swing.BorderFactory.createCompoundBorder(border, own));
  }

  /** Lets the dialog around the component grow to the component's preferred size. */
  public static void setupEnclosingDialogBounds(javax.swing.JComponent component) {
    java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(component);
    if (window != null) {
      java.awt.Dimension preferred = window.getPreferredSize();
      java.awt.Dimension size = window.getSize();
      window.setSize(Math.max(size.width, preferred.width), Math.max(size.height, preferred.height));
    }
  }

  /** The arrow shown between a thing and where it comes from. */
  public static String rightArrow() {
    return "\u2192";
  }

  public static boolean isRetina() {
    // Always false in this stub, while the platform class checks the actual screen.
    return false;
  }

  public static BufferedImage createImage(int width, int height, int type) {
    // Builds a plain image at exactly the given size, with none of the HiDPI scaling that the
    // platform class can apply.
    return new BufferedImage(width, height, type);
  }

  public static Color getListBackground() {
    Color color = UIManager.getColor("List.background");
    return color != null ? color : Color.WHITE;
  }

  public static Color getListForeground() {
    Color color = UIManager.getColor("List.foreground");
    return color != null ? color : Color.BLACK;
  }

  public static Color getListSelectionForeground() {
    Color color = UIManager.getColor("List.selectionForeground");
    return color != null ? color : Color.WHITE;
  }

  public static Color getListForeground(boolean selected) {
    return selected ? getListSelectionForeground() : getListForeground();
  }

  public enum ComponentStyle {LARGE, REGULAR, SMALL, MINI}

  public enum FontSize {NORMAL, SMALL, MINI}

  /** Text colors: the normal one, or a lighter one for hints. */
  public enum FontColor {NORMAL, BRIGHTER}

  /** The foreground of a label in the color. */
  public static Color getLabelFontColor(FontColor color) {
    Color normal = UIManager.getColor("Label.foreground");
    if (normal == null) normal = Color.BLACK;
    return color == FontColor.BRIGHTER ? new Color(Math.min(normal.getRed() + 100, 255), Math.min(normal.getGreen() + 100, 255),
                                                    Math.min(normal.getBlue() + 100, 255)) : normal;
  }

  public static Color getTextFieldBackground() {
    Color color = UIManager.getColor("TextField.background");
    return color != null ? color : Color.WHITE;
  }

  public static Color getPanelBackground() {
    Color color = UIManager.getColor("Panel.background");
    return color != null ? color : Color.LIGHT_GRAY;
  }

  public static Color getComboBoxDisabledForeground() {
    Color color = UIManager.getColor("ComboBox.disabledForeground");
    return color != null ? color : Color.GRAY;
  }

  public static java.awt.Font getLabelFont() {
    java.awt.Font font = UIManager.getFont("Label.font");
    return font != null ? font : new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12);
  }

  public static java.awt.Font getLabelFont(FontSize size) {
    java.awt.Font font = getLabelFont();
    switch (size) {
      case SMALL: return font.deriveFont(font.getSize2D() - 2);
      case MINI: return font.deriveFont(font.getSize2D() - 4);
      default: return font;
    }
  }

  public static void applyStyle(ComponentStyle style, java.awt.Component component) {
    FontSize size = style == ComponentStyle.MINI ? FontSize.MINI : style == ComponentStyle.SMALL ? FontSize.SMALL : FontSize.NORMAL;
    component.setFont(getLabelFont(size));
  }

  /** Runs the runnable now when on the event thread, else later on it. */
  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) runnable.run();
    else javax.swing.SwingUtilities.invokeLater(runnable);
  }

  public static <T> T invokeAndWaitIfNeeded(com.intellij.openapi.util.Computable<T> computable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) return computable.compute();
    Object[] result = new Object[1];
    try {
      javax.swing.SwingUtilities.invokeAndWait(() -> result[0] = computable.compute());
    }
    catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
      throw new RuntimeException(e);
    }
    @SuppressWarnings("unchecked") T t = (T)result[0];
    return t;
  }

  /** Walks a component and all the components inside it. */
  public static com.intellij.util.containers.JBTreeTraverser<java.awt.Component> uiTraverser(java.awt.Component root) {
    return com.intellij.util.containers.JBTreeTraverser.<java.awt.Component>from(
      c -> c instanceof java.awt.Container ? java.util.Arrays.asList(((java.awt.Container)c).getComponents()) : java.util.Collections.emptyList())
      .withRoot(root);
  }

  public static <T> void putClientProperty(@org.jetbrains.annotations.NotNull javax.swing.JComponent component,
                                           @org.jetbrains.annotations.NotNull com.intellij.openapi.util.Key<T> key, T value) {
    component.putClientProperty(key, value);
  }

  @SuppressWarnings("unchecked")
  public static <T> T getClientProperty(@org.jetbrains.annotations.Nullable Object component,
                                        @org.jetbrains.annotations.NotNull com.intellij.openapi.util.Key<T> key) {
    return component instanceof javax.swing.JComponent ? (T)((javax.swing.JComponent)component).getClientProperty(key) : null;
  }

  /** Draws the tree lines as angled lines. */
  public static void setLineStyleAngled(@org.jetbrains.annotations.NotNull javax.swing.JTree tree) {
    tree.putClientProperty("JTree.lineStyle", "Angled");
  }

  /** An image for painting the component into (the component only gives no HiDPI scale here). */
  public static BufferedImage createImage(java.awt.Component component, int width, int height, int type) {
    return createImage(width, height, type);
  }

  /** Whether the click adds to or removes from a list selection (Ctrl, or Cmd on a Mac). */
  public static boolean isToggleListSelectionEvent(@org.jetbrains.annotations.NotNull java.awt.event.MouseEvent e) {
    return javax.swing.SwingUtilities.isLeftMouseButton(e) &&
           (com.intellij.openapi.util.SystemInfo.isMac ? e.isMetaDown() : e.isControlDown()) && !e.isPopupTrigger();
  }

  /** No dark look-and-feel is assumed. */
  public static boolean isUnderDarcula() {
    return false;
  }

  /** Turns the "&" mnemonic marker into the form the IDE's labels understand; here it is dropped. */
  public static String replaceMnemonicAmpersand(String value) {
    if (value == null || value.indexOf('&') < 0) return value;
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // For example, "Save &As" becomes "Save As", "A && B" becomes "A & B", and a trailing '&' is
      // dropped.
      if (c == '&') {
        if (i + 1 < value.length() && value.charAt(i + 1) == '&') {
          result.append('&');
          i++;
        }
      }
      else {
        result.append(c);
      }
    }
    return result.toString();
  }

  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      javax.swing.SwingUtilities.invokeAndWait(runnable);
    }
    catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
      throw new RuntimeException(e);
    }
  }

  /** No icon images here: a blank 16x16 icon. */
  public static javax.swing.Icon getBalloonErrorIcon() {
    return com.intellij.util.ui.EmptyIcon.create(16);
  }

  public static javax.swing.Icon getBalloonWarningIcon() {
    return com.intellij.util.ui.EmptyIcon.create(16);
  }

  public static final Color SIDE_PANEL_BACKGROUND = new Color(0xE6EBF0);

  public static Color getListUnfocusedSelectionBackground() {
    return mix(getListSelectionBackground(), getListBackground(), 0.5);
  }

  public static java.awt.Font getListFont() {
    java.awt.Font font = javax.swing.UIManager.getFont("List.font");
    return font != null ? font : getLabelFont();
  }

  public static java.awt.Insets getListViewportPadding() {
    return new java.awt.Insets(5, 5, 5, 5);
  }

  public static int getListCellVPadding() {
    return 1;
  }

  public static int getListCellHPadding() {
    return 5;
  }

  public static float getFontSize(FontSize size) {
    float normal = getLabelFont().getSize2D();
    return size == FontSize.MINI ? normal - 2 : size == FontSize.SMALL ? normal - 1 : normal;
  }

  /** The colour {@code factor} of the way from the first to the second. */
  public static Color mix(Color c1, Color c2, double factor) {
    if (factor <= 0) return c1;
    if (factor >= 1) return c2;
    return new Color((int)Math.round(c1.getRed() * (1 - factor) + c2.getRed() * factor),
                     (int)Math.round(c1.getGreen() * (1 - factor) + c2.getGreen() * factor),
                     (int)Math.round(c1.getBlue() * (1 - factor) + c2.getBlue() * factor),
                     (int)Math.round(c1.getAlpha() * (1 - factor) + c2.getAlpha() * factor));
  }

  public static void setBackgroundRecursively(java.awt.Component component, Color bg) {
    component.setBackground(bg);
    if (component instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container)component).getComponents()) setBackgroundRecursively(child, bg);
    }
  }

  public static Color getListSelectionBackground() {
    Color color = UIManager.getColor("List.selectionBackground");
    return color != null ? color : new Color(0x3875D7);
  }

  public static Color getTreeSelectionBackground() {
    Color color = UIManager.getColor("Tree.selectionBackground");
    return color != null ? color : getListSelectionBackground();
  }

  public static Color getInactiveTextColor() {
    Color color = UIManager.getColor("textInactiveText");
    return color != null ? color : Color.GRAY;
  }

  public static Color getLabelForeground() {
    Color color = UIManager.getColor("Label.foreground");
    return color != null ? color : Color.BLACK;
  }

  public static Color getLabelDisabledForeground() {
    Color color = UIManager.getColor("Label.disabledForeground");
    return color != null ? color : Color.GRAY;
  }

  public static javax.swing.border.Border getTableFocusCellHighlightBorder() {
    javax.swing.border.Border border = javax.swing.UIManager.getBorder("Table.focusCellHighlightBorder");
    return border != null ? border : javax.swing.BorderFactory.createLineBorder(java.awt.Color.GRAY);
  }

  public static java.awt.Font getTitledBorderFont() {
    java.awt.Font font = UIManager.getFont("TitledBorder.font");
    return font != null ? font : getLabelFont();
  }

  public static javax.swing.text.html.HTMLEditorKit getHTMLEditorKit() {
    // Gives a plain Swing HTMLEditorKit with no extra style rules, unlike the platform class,
    // which returns its own styled kit.
    return new javax.swing.text.html.HTMLEditorKit();
  }

  /** Asks for focus once the component is showing. */
  public static void requestFocus(@org.jetbrains.annotations.NotNull javax.swing.JComponent component) {
    javax.swing.SwingUtilities.invokeLater(component::requestFocusInWindow);
  }

  /** Enables or disables the component and, when recursively, everything inside it. */
  public static void setEnabled(java.awt.Component component, boolean enabled, boolean recursively) {
    component.setEnabled(enabled);
    if (recursively && component instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container)component).getComponents()) {
        setEnabled(child, enabled, true);
      }
    }
  }

  /** A CSS rule giving HTML text the font and colour. */
  public static String displayPropertiesToCSS(java.awt.Font font, java.awt.Color fg) {
    StringBuilder rule = new StringBuilder("body, div, td, p {");
    if (font != null) rule.append(" font-family: ").append(font.getFamily()).append("; font-size: ").append(font.getSize()).append("pt;");
    if (fg != null) rule.append(" color: #").append(String.format("%06x", fg.getRGB() & 0xFFFFFF)).append(';');
    return rule.append(" }").toString();
  }

  public static boolean isClientPropertyTrue(Object component, @org.jetbrains.annotations.NotNull Object key) {
    return component instanceof javax.swing.JComponent && Boolean.TRUE.equals(((javax.swing.JComponent)component).getClientProperty(key));
  }

  /** The text without its mnemonic marker ('&'). */
  public static String removeMnemonic(String text) {
    int i = text.indexOf('&');
    return i < 0 ? text : text.substring(0, i) + text.substring(i + 1);
  }

  /** Gives the panels the same anchor (their labels line up). */
  public static void mergeComponentsWithAnchor(com.intellij.ui.PanelWithAnchor... panels) {
    javax.swing.JComponent anchor = null;
    for (com.intellij.ui.PanelWithAnchor panel : panels) {
      javax.swing.JComponent own = panel.getAnchor();
      if (own != null && (anchor == null || own.getPreferredSize().width > anchor.getPreferredSize().width)) anchor = own;
    }
    for (com.intellij.ui.PanelWithAnchor panel : panels) panel.setAnchor(anchor);
  }
}
