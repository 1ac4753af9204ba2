// Stand-in for the host's Spring plug-in: the Spring Expression Language.
package com.intellij.spring.el;

import com.intellij.lang.Language;

public final class SpringELLanguage extends Language {
  public static final SpringELLanguage INSTANCE = new SpringELLanguage();

  private SpringELLanguage() {
    super("SpEL");
  }
}
