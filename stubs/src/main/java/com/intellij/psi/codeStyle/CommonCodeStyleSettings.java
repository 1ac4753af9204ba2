// Stand-in for the host platform: the code style settings every language shares (spaces, wraps, indents), per language.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps only a handful of the shared options; the platform class has many more, such as
 * blank-line, brace and wrapping fields, which code written against it cannot set here.
 */
public class CommonCodeStyleSettings {
  public static final int DO_NOT_WRAP = 0x00;
  public static final int WRAP_AS_NEEDED = 0x01;
  public static final int WRAP_ALWAYS = 0x02;
  public static final int WRAP_ON_EVERY_ITEM = 0x04;

  private final Language myLanguage;
  private CodeStyleSettings myRootSettings;
  private IndentOptions myIndentOptions;

  public boolean KEEP_FIRST_COLUMN_COMMENT = true;
  public boolean BINARY_OPERATION_SIGN_ON_NEXT_LINE = false;
  public boolean SPACE_AFTER_COMMA = true;
  public boolean SPACE_BEFORE_COMMA = false;
  public boolean SPACE_WITHIN_PARENTHESES = false;
  public boolean SPACE_WITHIN_METHOD_CALL_PARENTHESES = false;
  public boolean SPACE_WITHIN_METHOD_PARENTHESES = false;
  public boolean SPACE_BEFORE_METHOD_CALL_PARENTHESES = false;
  public boolean SPACE_BEFORE_METHOD_PARENTHESES = false;
  public boolean KEEP_LINE_BREAKS = true;
  public int KEEP_BLANK_LINES_IN_CODE = 2;

  public CommonCodeStyleSettings(@Nullable Language language) {
    myLanguage = language;
  }

  @Nullable
  public Language getLanguage() {
    return myLanguage;
  }

  /** The whole settings these belong to (a fresh default one when they were made on their own). */
  @NotNull
  public CodeStyleSettings getRootSettings() {
    if (myRootSettings == null) myRootSettings = new CodeStyleSettings();
    return myRootSettings;
  }

  public void setRootSettings(@NotNull CodeStyleSettings rootSettings) {
    myRootSettings = rootSettings;
  }

  /** Makes the language's own indent options (replacing any), for the caller to fill in. */
  @NotNull
  public IndentOptions initIndentOptions() {
    myIndentOptions = new IndentOptions();
    return myIndentOptions;
  }

  @Nullable
  public IndentOptions getIndentOptions() {
    return myIndentOptions;
  }

  public static class IndentOptions implements Cloneable {
    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
    public int TAB_SIZE = 4;
    public boolean USE_TAB_CHARACTER = false;
    public boolean SMART_TABS = false;
    public int LABEL_INDENT_SIZE = 0;
    public boolean LABEL_INDENT_ABSOLUTE = false;
    public boolean USE_RELATIVE_INDENTS = false;

    @Override
    public IndentOptions clone() {
      try {
        return (IndentOptions)super.clone();
      }
      catch (CloneNotSupportedException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
