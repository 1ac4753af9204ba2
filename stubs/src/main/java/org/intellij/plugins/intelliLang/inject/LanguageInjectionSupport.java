// Stand-in for the host platform (IntelliLang plugin): one kind of configurable injections (by comment, by SQL type, ...),
// registered as an extension (org.intellij.intelliLang.languageSupport).
package org.intellij.plugins.intelliLang.inject;

import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.util.Consumer;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public abstract class LanguageInjectionSupport {
  public static final ExtensionPointName<LanguageInjectionSupport> EP_NAME =
    ExtensionPointName.create("org.intellij.intelliLang.languageSupport");

  @NotNull
  public abstract String getId();

  @NotNull
  public abstract Class[] getPatternClasses();

  public abstract boolean isApplicableTo(PsiLanguageInjectionHost host);

  public abstract boolean useDefaultInjector(PsiLanguageInjectionHost host);

  public abstract boolean addInjectionInPlace(Language language, PsiLanguageInjectionHost psiElement);

  public abstract boolean removeInjectionInPlace(PsiLanguageInjectionHost psiElement);

  public abstract boolean editInjectionInPlace(PsiLanguageInjectionHost psiElement);

  /** Sets up injecting the language into the strings of the given types; false when nothing was set up. */
  public boolean configureInjectionForTypes(@NotNull Project project, @NotNull Language lang, @NotNull Set<String> types) {
    return false;
  }

  @Nullable
  public abstract BaseInjection createInjection(Element element);

  public abstract AnAction[] createAddActions(Project project, Consumer<BaseInjection> consumer);

  public abstract AnAction createEditAction(Project project, Factory<BaseInjection> producer);
}
