// Stand-in for the host platform: the tree node factories registered per language (lang.ast.factory).
package com.intellij.lang;

public class LanguageASTFactory extends LanguageExtension<ASTFactory> {
  public static final LanguageASTFactory INSTANCE = new LanguageASTFactory();

  private LanguageASTFactory() {
    super("com.intellij.lang.ast.factory");
  }
}
