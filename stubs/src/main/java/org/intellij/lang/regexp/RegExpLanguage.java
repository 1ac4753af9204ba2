// Stand-in for the host platform: the regular expression language (of the RegExp plugin).
package org.intellij.lang.regexp;

import com.intellij.lang.Language;

public class RegExpLanguage extends Language {
  public static final RegExpLanguage INSTANCE = new RegExpLanguage();

  private RegExpLanguage() {
    super("RegExp");
  }
}
