/*
 * Annotator that marks CSS color values with an info annotation carrying a gutter swatch, a
 * background tint, or both, depending on editor settings. annotate picks the path by element type.
 * Terms are handled one at a time when the descriptor provider supports color terms. Color
 * functions are handled in either mode. Otherwise whole declarations are handled by matching each
 * term against the property's value descriptors. Every path ends in the private annotate overload,
 * which rechecks the settings to decide which decorations to attach.
 */
package com.intellij.psi.css.browse;

import com.intellij.application.options.editor.WebEditorOptions;
import com.intellij.codeInsight.daemon.LineMarkerSettings;
import com.intellij.css.util.CssConstants;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueMatchData;
import com.intellij.psi.css.impl.descriptor.value.CssColorValue;
import com.intellij.psi.css.impl.descriptor.value.CssInlineValue;
import com.intellij.psi.css.impl.descriptor.value.CssPropertyReferenceValue;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.ColorLineMarkerProvider;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.Gray;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.ColorMap;

import java.awt.Color;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CssColorAnnotator implements Annotator {
  
  /**
   * Matched as a lowercase substring, so property names such as "background-color" or
   * "border-top-color" qualify.
   */
  private static final String COLOR_DECLARATION =  "color";

  public void annotate(@NotNull PsiElement psiElement, @NotNull AnnotationHolder holder) {
    WebEditorOptions options = WebEditorOptions.getInstance();
    // show preview either in inline style preview box (option options.isShowCssInlineColorPreview()) or gutter icon (ColorLineMarkerProvider)
    if (options != null && !options.isShowCssInlineColorPreview() && !LineMarkerSettings.getSettings().isEnabled(new ColorLineMarkerProvider())) return;
    // When options are unavailable, the early return above is skipped and annotation always
    // proceeds.
    CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtil.findDescriptorProvider(psiElement);
    // custom value descriptor providers support using css colors by descriptors correctly.
    boolean annotateEveryTerm = descriptorProvider != null && descriptorProvider.isColorTermsSupported();
    // In every-term mode declarations are never walked, so each color term is annotated exactly
    // once, when the annotator visits that term itself.
    if (psiElement instanceof CssTerm && annotateEveryTerm) {
      annotateTerm((CssTerm)psiElement, holder);
    } else if (psiElement instanceof CssFunction) {
      annotateFunction((CssFunction) psiElement, holder);
    } else if (!annotateEveryTerm && psiElement instanceof CssDeclaration) {
      annotateDeclaration((CssDeclaration) psiElement, holder);
    }
  }

  private static void annotateDeclaration(@NotNull CssDeclaration declaration, @NotNull AnnotationHolder holder) {
    final CssTermList value = declaration.getValue();
    if (value != null) {
      // Shared across all property descriptors so that a term matching several descriptors still
      // gets a single annotation.
      final Set<CssTerm> annotatedTerms = ContainerUtil.newHashSet();
      Collection<? extends CssPropertyDescriptor> propertyDescriptors = declaration.getDescriptors();
      if (propertyDescriptors.isEmpty()) {
        // in case of no correct descriptors use simplest logic
        if (!declaration.getPropertyName().toLowerCase(Locale.US).contains(COLOR_DECLARATION)) return;
        CssTerm[] terms = PsiTreeUtil.getChildrenOfType(declaration.getValue(), CssTerm.class);
        if (terms != null) {
          for (CssTerm term : terms) {
            annotateTerm(term, holder);
          }
        }
        return;
      }
      for (final CssPropertyDescriptor propertyDescriptor : propertyDescriptors) {
        // Match data is computed per descriptor, so each descriptor can classify the same term
        // differently.
        final CssValueMatchData matchData = value.matchWithValueDescriptor(propertyDescriptor.getValueDescriptor());
        value.acceptChildren(new CssElementVisitor() {
          @Override
          public void visitCssTerm(CssTerm _term) {
            if (!annotatedTerms.contains(_term)) {
              CssValueDescriptor valueDescriptor = matchData.findDeepestDescriptorForElement(_term);
              // Climbs from the deepest descriptor matching the term up through its parents. The
              // term is a color if any level is a color value, an inline value referring to
              // "color", or a reference to a property whose name contains "color".
              while (valueDescriptor != null) {
                if (valueDescriptor instanceof CssColorValue ||
                    valueDescriptor instanceof CssInlineValue && "color".equals(((CssInlineValue)valueDescriptor).getRefId()) ||
                    valueDescriptor instanceof CssPropertyReferenceValue && ((CssPropertyReferenceValue)valueDescriptor).getPropertyName().contains(COLOR_DECLARATION)) {
                  annotatedTerms.add(_term);
                  annotateTerm(_term, holder);
                  return;
                }
                valueDescriptor = valueDescriptor.getParent();
              }
            }
          }

          // Recursing into every child lets terms nested inside other CSS elements reach
          // visitCssTerm.
          @Override
          public void visitCssElement(final CssElement element) {
            element.acceptChildren(this);
          }
        });
      }
    }
  }

  private static void annotateFunction(@NotNull CssFunction function, @NotNull AnnotationHolder holder) {
    final String functionName = function.getName();
    // Only a recognised color function that is not itself inside another color function is
    // annotated, so nested color calls get no separate swatch.
    if (CssConstants.COLOR_FUNCTIONS.contains(functionName) && !CssPsiColorUtil.isInsideColorFunction(function)) {
      Color color = CssColorGutterRenderer.getColor(function);
      if (color != null) {
        annotate(function, color, holder);
      }
    }
  }

  private static void annotateTerm(@NotNull CssTerm term, @NotNull AnnotationHolder holder) {
    // A term wrapping a function is skipped here because the function gets its own annotation
    // through annotateFunction.
    if (term.getFirstChild() instanceof CssFunction) return;
    if (CssPsiColorUtil.isColorTerm(term)) {
      String termText = term.getText();
      Color color = ColorMap.getColor(termText);
      // Named colors are resolved through ColorMap. Text starting with "#", or a term the map does
      // not know, is parsed fully by the gutter renderer instead.
      if (color == null || termText.startsWith("#")) {
        // it seems to be a color, but not from color map. Need to parse it deeply
        color = CssColorGutterRenderer.getColor(term);
      }
      if (color != null) {
        annotate(term, color, holder);
      }
    }
  }

  private static void annotate(@NotNull PsiElement psiElement, @NotNull Color color, @NotNull AnnotationHolder holder) {
    // The info annotation carries no message; it exists only to hold the gutter icon and text
    // attributes set below.
    Annotation annotation = holder.createInfoAnnotation(psiElement, null);
    // by default color preview shows as gutter icon (ColorLineMarkerProvider), but to use box with preview color as background we can use inline style preview
    // That's why we only need gutter icon if ColorLineMarkerProvider is enabled
    if (LineMarkerSettings.getSettings().isEnabled(new ColorLineMarkerProvider())) {
      annotation.setGutterIconRenderer(new CssColorGutterRenderer(psiElement));
    }
    WebEditorOptions options = WebEditorOptions.getInstance();
    if (options != null && options.isShowCssInlineColorPreview()) {
      annotation.setTextAttributes(createTextAttributeKey(color));  
    }
  }


  @NotNull
  private static TextAttributesKey createTextAttributeKey(@NotNull Color color) {
    final TextAttributes attributes = new TextAttributes();
    final Color bgColor = EditorColorsManager.getInstance().getGlobalScheme().getDefaultBackground();
    // The blend ratio is alpha/255, e.g. 1.0 for an opaque color and about 0.5 for alpha 128, so
    // translucent colors show partly as the editor background.
    final Color resultingColor = ColorUtil.mix(bgColor, color, color.getAlpha()/255.0d);
    attributes.setBackgroundColor(resultingColor);
    // Foreground is near-white on dark swatches and near-black on light ones, judged on a darkened
    // copy of the mixed color.
    attributes.setForegroundColor(ColorUtil.isDark(resultingColor.darker()) ? Gray._254 : Gray._1);
    // The key name comes from the mixed color's hash, so equal resulting colors produce the same
    // key name.
    return TextAttributesKey.createTextAttributesKey("CSS_COLOR_" + resultingColor.hashCode(), attributes);
  }
}
