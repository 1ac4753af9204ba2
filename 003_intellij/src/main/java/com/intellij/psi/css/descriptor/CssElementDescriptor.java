package com.intellij.psi.css.descriptor;

import com.intellij.psi.PsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description of a CSS entity (property, pseudo selector, function, media feature...) as the CSS tables give it.
 */
public interface CssElementDescriptor {
  /**
   * Id of the entity: the property or pseudo name, lower case.
   */
  @NotNull
  String getId();

  @NotNull
  String getPresentableName();

  @NotNull
  String getDescription();

  @NotNull
  String getDocumentationString(@Nullable PsiElement context);

  @NotNull
  String getElementTypeName();

  @NotNull
  CssVersion getCssVersion();

  @NotNull
  BrowserVersion[] getBrowsers();

  /**
   * Contexts the entity may stand in; empty means anywhere.
   */
  @NotNull
  CssContextType[] getAllowedContextTypes();

  boolean isAllowedInContextType(@NotNull CssContextType contextType);

  @Nullable
  String getSpecificationUrl();

  @Nullable
  Icon getIcon();

  /**
   * CSS level that introduced the entity.
   */
  enum CssVersion {
    /**
     * Values are the level times ten: 2.1 is 21 and 3.0 is 30.
     */
    UNKNOWN(0), CSS_1_0(10), CSS_2_0(20), CSS_2_1(21), CSS_3_0(30), CSS_4_0(40);

    private final int myValue;

    CssVersion(int value) {
      myValue = value;
    }

    public int value() {
      return myValue;
    }

    /** "CSS 2.1" and the like; empty for UNKNOWN. */
    @NotNull
    public String getPresentableName() {
      if (this == UNKNOWN) return "";
      // 21 gives "CSS 2.1", while 30 gives "CSS 3" with no ".0".
      return "CSS " + (myValue / 10) + (myValue % 10 != 0 ? "." + (myValue % 10) : "");
    }

    @NotNull
    public static CssVersion fromString(@Nullable String text) {
      if (text == null) return UNKNOWN;
      // The input is trimmed. Anything else, such as "2.2" or "css3", is UNKNOWN, as is null.
      switch (text.trim()) {
        case "1": case "1.0": return CSS_1_0;
        case "2": case "2.0": return CSS_2_0;
        case "2.1": return CSS_2_1;
        case "3": case "3.0": return CSS_3_0;
        case "4": case "4.0": return CSS_4_0;
        default: return UNKNOWN;
      }
    }
  }
}
