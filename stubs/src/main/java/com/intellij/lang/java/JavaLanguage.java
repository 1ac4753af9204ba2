// Stand-in for the host platform: the Java language.
package com.intellij.lang.java;

import com.intellij.lang.Language;

public class JavaLanguage extends Language {
  public static final JavaLanguage INSTANCE = new JavaLanguage();

  private JavaLanguage() {
    super("JAVA", "text/x-java-source", "text/java");
  }

  @Override
  public String getDisplayName() {
    return "Java";
  }
}
