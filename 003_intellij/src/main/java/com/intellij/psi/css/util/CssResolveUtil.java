package com.intellij.psi.css.util;

import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;

/**
 * Matching of class and id selectors against markup.
 */
public final class CssResolveUtil {
  private CssResolveUtil() {
  }

  /**
   * True when the tag's attribute holds the value: for "class" as one of its whitespace-separated words, for other
   * attributes as the whole value. A resolver that does not care about classes matches every class.
   */
  public static boolean checkTagForMatching(@NotNull XmlTag tag, @NotNull String attributeName, @NotNull String value,
                                            @NotNull CssResolver resolver) {
    // The attribute name compares without case, so CLASS counts as class.
    boolean classAttribute = "class".equalsIgnoreCase(attributeName);
    if (classAttribute && !resolver.isCareAboutClasses()) return true;
    String attributeValue = tag.getAttributeValue(attributeName);
    if (attributeValue == null) return false;
    if (classAttribute) {
      // Trimmed first so leading whitespace yields no empty word; "a  b" gives "a" and "b".
      for (String word : attributeValue.trim().split("\\s+")) {
        if (word.equals(value)) return true;
      }
      return false;
    }
    // Other attributes compare the whole trimmed value, with case, so id=" x " matches "x".
    return attributeValue.trim().equals(value);
  }
}
