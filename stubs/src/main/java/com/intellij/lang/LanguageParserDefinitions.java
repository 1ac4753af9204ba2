// Stand-in for the host platform: the parser definitions registered per language (lang.parserDefinition).
package com.intellij.lang;

public class LanguageParserDefinitions extends LanguageExtension<ParserDefinition> {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

  private LanguageParserDefinitions() {
    super("com.intellij.lang.parserDefinition");
  }
}
