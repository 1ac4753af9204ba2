/*
 * Offers, on SQL inside a language-injection host that has no injected fragments yet, to choose a
 * language to inject for the SQL types tied to that host. getTypes is both the availability test
 * and the source of types for invoke, so both apply the same conditions. invoke looks up the
 * injection support registered under "sql" and, if it is a SqlTypeBasedInjectionSupport, opens the
 * language chooser. The chooser's callback configures injection for the picked language and those
 * types.
 */
package com.intellij.sql.intentions;

import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.injection.SqlTypeBasedInjectionSupport;
import com.intellij.sql.injection.SqlTypeBasedInjector;
import com.intellij.sql.psi.SqlElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.intellij.plugins.intelliLang.inject.InjectLanguageAction;
import org.intellij.plugins.intelliLang.inject.InjectorUtils;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class SqlInjectByTypeIntention extends SqlIntentionActionBase {
  private static Set<String> getTypes(@NotNull Project project, @NotNull PsiElement element) {
    if (!(element instanceof SqlElement)) return Collections.emptySet();
    // Non-strict search, so the element itself counts when it is already the host.
    PsiLanguageInjectionHost host = PsiTreeUtil.getParentOfType(element, PsiLanguageInjectionHost.class, false);
    if (host == null) return Collections.emptySet();
    List<Pair<PsiElement, TextRange>> injected = InjectedLanguageManager.getInstance(project).getInjectedPsiFiles(host);
    // A host that already has any injected fragment yields an empty set, which hides the
    // intention.
    if (!ContainerUtil.isEmpty(injected)) return Collections.emptySet();
    return SqlTypeBasedInjector.getTypesFor(host);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    return !ContainerUtil.isEmpty(getTypes(project, element));
  }

  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    Set<String> types = getTypes(project, element);
    if (ContainerUtil.isEmpty(types)) return;

    // tryCast gives null when no support is registered under that id or it is of another class,
    // and invoke then stops.
    SqlTypeBasedInjectionSupport support = ObjectUtils.tryCast(
      InjectorUtils.findInjectionSupport("sql"), SqlTypeBasedInjectionSupport.class);
    if (support == null) return;

    InjectLanguageAction
      .doChooseLanguageToInject(editor, lang -> {
        // An entry without a language reports false; otherwise the result of configuring the
        // injection is returned.
        return lang.getLanguage() == null ? false : support.configureInjectionForTypes(element.getProject(), lang.getLanguage(), types);
      });
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return "Inject by Type";
  }
}
