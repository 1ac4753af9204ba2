// Stand-in for the host platform (IntelliLang plugin): an injection support with do-nothing defaults.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.util.Consumer;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractLanguageInjectionSupport extends LanguageInjectionSupport {
  @Override
  public boolean isApplicableTo(PsiLanguageInjectionHost host) {
    return false;
  }

  @Override
  public boolean useDefaultInjector(PsiLanguageInjectionHost host) {
    return false;
  }

  @Override
  public boolean addInjectionInPlace(Language language, PsiLanguageInjectionHost psiElement) {
    return false;
  }

  @Override
  public boolean removeInjectionInPlace(PsiLanguageInjectionHost psiElement) {
    return false;
  }

  @Override
  public boolean editInjectionInPlace(PsiLanguageInjectionHost psiElement) {
    return false;
  }

  @Nullable
  @Override
  public BaseInjection createInjection(Element element) {
    // The element is ignored in this stub, while the plugin loads the injection's state from it.
    return new BaseInjection(getId());
  }

  @Override
  public AnAction[] createAddActions(Project project, Consumer<BaseInjection> consumer) {
    return new AnAction[0];
  }

  @Override
  public AnAction createEditAction(Project project, Factory<BaseInjection> producer) {
    return null;
  }
}
