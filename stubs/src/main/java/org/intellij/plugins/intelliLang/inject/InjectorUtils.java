// Stand-in for the host platform (IntelliLang plugin): helpers of language injectors.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiWhiteSpace;
import org.intellij.plugins.intelliLang.Configuration;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InjectorUtils {
  private static final Pattern LANGUAGE_COMMENT = Pattern.compile("\\blanguage\\s*=\\s*([\\w$.+#-]+)");

  private InjectorUtils() {
  }

  @Nullable
  public static LanguageInjectionSupport findInjectionSupport(@NotNull String id) {
    for (LanguageInjectionSupport support : LanguageInjectionSupport.EP_NAME.getExtensionList()) {
      if (id.equals(support.getId())) return support;
    }
    return null;
  }

  @NotNull
  public static Configuration getEditableInstance(@NotNull Project project) {
    return Configuration.getProjectInstance(project);
  }

  /** Injects the language into the given places (host, injected language with its prefix and suffix, range in the host). */
  public static void registerInjection(@Nullable Language language,
                                       @NotNull List<? extends Trinity<PsiLanguageInjectionHost, InjectedLanguage, TextRange>> list,
                                       @NotNull PsiFile containingFile,
                                       @NotNull MultiHostRegistrar registrar) {
    if (language == null || list.isEmpty()) return;
    registrar.startInjecting(language);
    for (Trinity<PsiLanguageInjectionHost, InjectedLanguage, TextRange> place : list) {
      InjectedLanguage injected = place.second;
      registrar.addPlace(injected == null ? null : injected.getPrefix(), injected == null ? null : injected.getSuffix(), place.first, place.third);
    }
    registrar.doneInjecting();
  }

  /** Tells the registrar which injection support made the injection; not kept here. */
  public static void registerSupport(@NotNull LanguageInjectionSupport support, boolean settingsAvailable, @NotNull MultiHostRegistrar registrar) {
  }

  /**
   * The injection a "language=ID" comment right before the element (or before one of its parents, up to the file)
   * asks for; null when there is none. The comment element is put into causeRef when given.
   */
  @Nullable
  public static BaseInjection findCommentInjection(@NotNull PsiElement context, @NotNull String supportId, @Nullable Ref<PsiElement> causeRef) {
    for (PsiElement element = context; element != null && !(element instanceof PsiFile); element = element.getParent()) {
      PsiElement prev = element.getPrevSibling();
      while (prev instanceof PsiWhiteSpace) prev = prev.getPrevSibling();
      if (prev instanceof PsiComment) {
        Matcher matcher = LANGUAGE_COMMENT.matcher(prev.getText());
        if (matcher.find()) {
          if (causeRef != null) causeRef.set(prev);
          // Only the language id is read here, while the plugin's comment injection also takes
          // prefix= and suffix= from the comment.
          BaseInjection injection = new BaseInjection(supportId);
          injection.setInjectedLanguageId(matcher.group(1));
          return injection;
        }
      }
    }
    return null;
  }
}
