// Stand-in for the host platform: builds gutter marks that navigate to target elements.
package com.intellij.codeInsight.navigation;

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class NavigationGutterIconBuilder<T> {
  private final Icon myIcon;
  private NotNullLazyValue<Collection<? extends T>> myTargets = NotNullLazyValue.createValue(Collections::emptyList);
  private String myTooltipText;
  private String myPopupTitle;
  private String myEmptyText;

  protected NavigationGutterIconBuilder(@NotNull Icon icon) {
    myIcon = icon;
  }

  @NotNull
  public static NavigationGutterIconBuilder<PsiElement> create(@NotNull Icon icon) {
    return new NavigationGutterIconBuilder<>(icon);
  }

  @NotNull
  @SafeVarargs
  public final NavigationGutterIconBuilder<T> setTargets(@NotNull T... targets) {
    return setTargets(Arrays.asList(targets));
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setTargets(@NotNull Collection<? extends T> targets) {
    Collection<? extends T> copy = new ArrayList<>(targets);
    myTargets = NotNullLazyValue.createValue(() -> copy);
    return this;
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setTargets(@NotNull NotNullLazyValue<Collection<? extends T>> targets) {
    myTargets = targets;
    return this;
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setTooltipText(@Nullable String tooltipText) {
    myTooltipText = tooltipText;
    return this;
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setPopupTitle(@Nullable String popupTitle) {
    myPopupTitle = popupTitle;
    return this;
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setEmptyPopupText(@Nullable String emptyText) {
    myEmptyText = emptyText;
    return this;
  }

  @NotNull
  public NavigationGutterIconBuilder<T> setTarget(@Nullable T target) {
    return setTargets(target == null ? Collections.<T>emptyList() : Collections.singletonList(target));
  }

  /** The title above the targets in the tooltip (the stand-in shows the tooltip text only when one is set). */
  @NotNull
  public NavigationGutterIconBuilder<T> setTooltipTitle(@Nullable String tooltipTitle) {
    if (myTooltipText == null) myTooltipText = tooltipTitle;
    return this;
  }

  /** How the targets are named in the popup (no popup here). */
  @NotNull
  public NavigationGutterIconBuilder<T> setNamer(@NotNull com.intellij.util.NullableFunction<T, String> namer) {
    return this;
  }

  /** Where the mark stands in the gutter (no gutter here). */
  @NotNull
  public NavigationGutterIconBuilder<T> setAlignment(@NotNull com.intellij.openapi.editor.markup.GutterIconRenderer.Alignment alignment) {
    return this;
  }

  @Nullable
  public String getPopupTitle() {
    return myPopupTitle;
  }

  @Nullable
  public String getEmptyPopupText() {
    return myEmptyText;
  }

  /** The mark on the element, navigating to the targets that are PSI elements. */
  @NotNull
  public RelatedItemLineMarkerInfo<PsiElement> createLineMarkerInfo(@NotNull PsiElement element) {
    NotNullLazyValue<Collection<? extends T>> targets = myTargets;
    NotNullLazyValue<Collection<? extends PsiElement>> psiTargets = NotNullLazyValue.createValue(() -> {
      Collection<PsiElement> result = new ArrayList<>();
      for (T t : targets.getValue()) {
        PsiElement target = toPsiElement(t);
        if (target != null) result.add(target);
      }
      return result;
    });
    // The popup title and empty text never reach the mark here. With no tooltip text set, the host
    // builds one from the targets; here it stays null.
    return new RelatedItemLineMarkerInfo<>(element, element.getTextRange(), myIcon, myTooltipText, psiTargets);
  }

  /** The element a target navigates to (a PSI element is its own). */
  @Nullable
  protected PsiElement toPsiElement(T target) {
    return target instanceof PsiElement ? (PsiElement)target : null;
  }

  /** Puts the mark on the DOM element's XML, as an information annotation of the holder carrying it (null without XML). */
  @Nullable
  public com.intellij.lang.annotation.Annotation install(@NotNull com.intellij.util.xml.highlighting.DomElementAnnotationHolder holder,
                                                       @Nullable com.intellij.util.xml.DomElement element) {
    if (element == null || element.getXmlElement() == null) return null;
    com.intellij.lang.annotation.Annotation annotation =
      holder.createAnnotation(element, com.intellij.lang.annotation.HighlightSeverity.INFORMATION, null);
    annotation.setGutterIconRenderer(createLineMarkerInfo(element.getXmlElement()));
    return annotation;
  }
}
