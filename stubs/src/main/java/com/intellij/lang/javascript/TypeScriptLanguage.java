// Stand-in for the host platform: TypeScript, a dialect of JavaScript.
package com.intellij.lang.javascript;

import com.intellij.lang.Language;

public class TypeScriptLanguage extends Language {
  public static final TypeScriptLanguage INSTANCE = new TypeScriptLanguage();

  private TypeScriptLanguage() {
    super(JavascriptLanguage.INSTANCE, "TypeScript", "application/typescript");
  }
}
