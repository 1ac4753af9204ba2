// Stand-in for the host platform: the commenters of languages (lang.commenter).
package com.intellij.lang;

public class LanguageCommenters extends LanguageExtension<Commenter> {
  public static final LanguageCommenters INSTANCE = new LanguageCommenters();

  private LanguageCommenters() {
    super("com.intellij.lang.commenter");
  }
}
