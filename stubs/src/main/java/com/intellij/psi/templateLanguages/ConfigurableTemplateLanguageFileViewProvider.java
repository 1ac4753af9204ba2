// Stand-in for the host platform: a template file view whose data language can be chosen.
package com.intellij.psi.templateLanguages;

public interface ConfigurableTemplateLanguageFileViewProvider extends TemplateLanguageFileViewProvider {
}
