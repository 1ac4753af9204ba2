/*
 * Shared helpers that turn CSS completion values into lookup elements carrying numeric priorities.
 * The constants set the relative order around a base of 100: custom properties and image sizes
 * 110, common functions 95, user color lookup 90, popular colors 81, colors 80, media features 10.
 * valueLookupElement accepts several value kinds, and priority derives its number from the same
 * value. lookupForCustomProperty raises the priority by one for definitions in the current file.
 */
package com.intellij.psi.css.impl.util.completion;

import com.intellij.codeInsight.completion.CompletionData;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementDecorator;
import com.intellij.codeInsight.lookup.LookupValueWithPriority;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssNamedElement;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;
import com.intellij.psi.css.impl.util.completion.handler.CssPropertyValueInsertHandler;
import com.intellij.psi.css.impl.util.table.CssColorValue;
import com.intellij.psi.presentation.java.SymbolPresentationUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.xml.util.ColorSampleLookupValue;
import com.intellij.xml.util.UserColorLookup;

import icons.ImagesIcons;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class is intended for storing completion-related util methods.
 */
public class CssCompletionUtil {
  public static final int CSS_VALUE_BASE_PRIORITY = 100;
  public static final int CSS_CUSTOM_PROPERTY_PRIORITY = CSS_VALUE_BASE_PRIORITY + 10;

  private static final int CSS_COLOR_VALUE_PRIORITY = CSS_VALUE_BASE_PRIORITY - 20;
  private static final int CSS_POPULAR_COLOR_VALUE_PRIORITY = CSS_COLOR_VALUE_PRIORITY + 1;
  private static final int CSS_USER_COLOR_LOOKUP_PRIORITY = CSS_VALUE_BASE_PRIORITY - 10;
  private static final int CSS_IMAGE_SIZE_PRIORITY = CSS_VALUE_BASE_PRIORITY + 10;

  public static final int CSS_COMMON_FUNCTIONS_PRIORITY = CSS_VALUE_BASE_PRIORITY -5;
  public static final int CSS_MEDIA_FEATURE_PRIORITY = 10;

  /**
   * Colors with any transparency (alpha below 255) become the rgb form so the alpha is kept; fully
   * opaque colors become the hex form.
   */
  private final static Function<Color, String> COLOR_TO_STRING_CONVERTER = new Function<Color, String>() {
    @Override
    public String fun(Color color) {
      return color.getAlpha() < 255 ? CssPsiColorUtil.toRgbColor(color) : CssPsiColorUtil.toHexColor(color);
    }
  };

  private CssCompletionUtil() {
  }

  @NotNull
  public static LookupElement lookupItemForImageSize(final int size, @Nullable final PsiFile imageFile) {
    final LookupElementBuilder builder = LookupElementBuilder.create(size + "px").withIcon(ImagesIcons.ImagesFileType);
    final LookupElementBuilder result = imageFile != null ? builder.withTypeText(SymbolPresentationUtil.getFilePathPresentation(imageFile), true) : builder;
    return PrioritizedLookupElement.withPriority(result, CSS_IMAGE_SIZE_PRIORITY);
  }

  @NotNull
  public static LookupElement lookupItemForValue(String value) {
    return PrioritizedLookupElement
      .withPriority(LookupElementBuilder.create(value).withInsertHandler(CssPropertyValueInsertHandler.INSTANCE),
                    CSS_VALUE_BASE_PRIORITY);
  }

  /**
   * The instanceof order decides the wrapping: existing lookup elements are kept as they are,
   * strings and color samples get the property-value insert handler, and user lookups supply their
   * own element. Any other type, or null, gives null. The priority comes from the original value,
   * not the wrapped element.
   */
  public static LookupElement valueLookupElement(Object value) {
    Object result = null;
    if (value instanceof LookupElement) {
      result = value;
    }
    else if (value instanceof String) {
      result = LookupElementBuilder.create(value).withInsertHandler(CssPropertyValueInsertHandler.INSTANCE);
    }
    else if (value instanceof CssUserLookupBase) {
      result = ((CssUserLookupBase)value).lookup();
    }
    else if (value instanceof ColorSampleLookupValue) {
      result = LookupElementDecorator.withInsertHandler(CompletionData.objectToLookupItem(value), CssPropertyValueInsertHandler.INSTANCE);
    }

    return result != null ? PrioritizedLookupElement.withPriority((LookupElement)result, priority(value)) : null;
  }

  private static int priority(final Object value) {
    // The popular-color test must come first, since that value is also cast to
    // ColorSampleLookupValue. For example, a popular color with own priority 3 gives 81+3=84, an
    // ordinary color gives 80+3=83, a LookupValueWithPriority with 2 gives 102, and anything else
    // gives 100.
    return value instanceof CssColorValue.MyPopularColorLookupValue
           ? CSS_POPULAR_COLOR_VALUE_PRIORITY + ((ColorSampleLookupValue)value).getPriority()
           : value instanceof ColorSampleLookupValue ? CSS_COLOR_VALUE_PRIORITY + ((ColorSampleLookupValue)value).getPriority()
                                                     : value instanceof LookupValueWithPriority ? CSS_VALUE_BASE_PRIORITY + (
                                                       (LookupValueWithPriority)value).getPriority() : CSS_VALUE_BASE_PRIORITY;
  }

  public static UserColorLookup lookupForUserColorLookup() {
    // Returns a new lookup on each call, using the alpha-aware converter and priority 90.
    return new UserColorLookup(COLOR_TO_STRING_CONVERTER, CSS_USER_COLOR_LOOKUP_PRIORITY);
  }

  @NotNull
  public static LookupElement lookupForCustomProperty(@NotNull final String name, @NotNull final CssNamedElement element, @Nullable final PsiFile file, int priority,
                                                      @Nullable InsertHandler<LookupElement> insertHandler) {
    // A definition in the same file as the one being completed gets one extra point, for example
    // 110 becomes 111, so local definitions sort ahead of ones from other files.
    final PsiFile psiFile = element.getContainingFile();
    if (file == psiFile) {
      priority ++;
    }

    final ItemPresentation presentation = element.getPresentation();
    // The element must supply a presentation, which provides the icon and the location type text.
    assert presentation != null;

    // The smart pointer keeps the element reachable across PSI changes. The displayed text falls
    // back to the name when the presentation gives none.
    final LookupElementBuilder builder = LookupElementBuilder.createWithSmartPointer(name, element)
      .withPresentableText(ObjectUtils.notNull(presentation.getPresentableText(), name))
      .withIcon(presentation.getIcon(false)).withTypeText(presentation.getLocationString(), true)
      .withInsertHandler(insertHandler);
    return PrioritizedLookupElement.withPriority(builder, priority);
  }
}
