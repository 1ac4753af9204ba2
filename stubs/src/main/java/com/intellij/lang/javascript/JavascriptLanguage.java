// Stand-in for the host platform: the JavaScript language of the host's JavaScript plug-in.
package com.intellij.lang.javascript;

import com.intellij.lang.Language;

public class JavascriptLanguage extends Language {
  public static final JavascriptLanguage INSTANCE = new JavascriptLanguage();

  private JavascriptLanguage() {
    super("JavaScript", "text/javascript");
  }
}
