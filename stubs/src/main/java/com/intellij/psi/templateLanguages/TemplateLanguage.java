// Stand-in for the host platform: marks a language whose files are templates over a data language.
package com.intellij.psi.templateLanguages;

public interface TemplateLanguage {
}
