// Stand-in for the host platform (IntelliLang plugin): a part's injection config file (intelliLang.injectionConfig), a
// resource of the part's class path.
package org.intellij.plugins.intelliLang;

public class LanguageInjectionConfigBean {
  public String config;

  public String getConfigUrl() {
    return config;
  }
}
