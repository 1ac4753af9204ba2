// Stand-in for the host platform: a gutter mark on an element: icon, tooltip and range.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class LineMarkerInfo<T extends PsiElement> {
  private final T myElement;
  private final TextRange myRange;
  private final Icon myIcon;
  private final String myTooltip;

  public LineMarkerInfo(@NotNull T element, @NotNull TextRange range, @Nullable Icon icon, @Nullable String tooltip) {
    myElement = element;
    myRange = range;
    myIcon = icon;
    myTooltip = tooltip;
  }

  public LineMarkerInfo(@NotNull T element, @NotNull TextRange range, @Nullable Icon icon, int updatePass,
                        @Nullable com.intellij.util.Function<? super T, String> tooltipProvider,
                        @Nullable GutterIconNavigationHandler<T> navHandler,
                        @NotNull com.intellij.openapi.editor.markup.GutterIconRenderer.Alignment alignment) {
    // The tooltip is computed once here, and updatePass and alignment are dropped. The platform
    // instead calls the provider each time the tooltip is asked for and keeps the alignment.
    this(element, range, icon, tooltipProvider == null ? null : tooltipProvider.fun(element));
    myNavigationHandler = navHandler;
  }

  /** The colour of the separator line drawn with the mark (null: none). */
  public java.awt.Color separatorColor;
  /** Where the separator line goes. */
  public com.intellij.openapi.editor.markup.SeparatorPlacement separatorPlacement;

  private GutterIconNavigationHandler<T> myNavigationHandler;
  private String myNavigateText;
  private String myNavigateActionId;

  @Nullable
  public GutterIconNavigationHandler<T> getNavigationHandler() {
    return myNavigationHandler;
  }

  void setNavigateAction(String text, String actionId) {
    myNavigateText = text;
    myNavigateActionId = actionId;
  }

  @Nullable
  public String getNavigateActionText() {
    return myNavigateText;
  }

  @NotNull
  public T getElement() {
    return myElement;
  }

  @NotNull
  public TextRange getRange() {
    return myRange;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }

  @Nullable
  public String getLineMarkerTooltip() {
    return myTooltip;
  }
}
