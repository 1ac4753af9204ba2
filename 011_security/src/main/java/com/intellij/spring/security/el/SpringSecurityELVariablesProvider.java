/*
 * Offers two JSP EL implicit variables: SPRING_SECURITY_LAST_EXCEPTION typed as Throwable and
 * SPRING_SECURITY_LAST_USERNAME typed as String. They are offered only in JSP files whose module
 * can resolve the Authentication class. processImplicitVariables follows the processor protocol,
 * where true means continue and false means the processor asked to stop.
 */
package com.intellij.spring.security.el;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.jsp.ELImplicitVariable;
import com.intellij.psi.impl.source.jsp.el.impl.ELElementProcessor;
import com.intellij.psi.impl.source.jsp.el.impl.ElVariablesProvider;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.model.utils.SpringCommonUtils;

import icons.SpringApiIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringSecurityELVariablesProvider extends ElVariablesProvider {
  private static final String LAST_EXCEPTION = "SPRING_SECURITY_LAST_EXCEPTION";
  private static final String LAST_USERNAME = "SPRING_SECURITY_LAST_USERNAME";

  @Override
  public boolean processImplicitVariables(@NotNull PsiElement context,
                                          @NotNull ELExpressionHolder expressionHolder,
                                          @NotNull ELElementProcessor elProcessor) {
    PsiFile file = context.getContainingFile();
    // Files that aren't JSP get no variables, and returning true lets other providers continue.
    if (!(file instanceof JspFile)) {
      return true;
    }

    final Module module = ModuleUtilCore.findModuleForPsiElement(context);
    PsiClass authClass = SpringCommonUtils.findLibraryClass(module, "org.springframework.security.core.Authentication");
    // When Authentication can't be found for the module, no variables are offered, but processing
    // continues.
    if (authClass==null) {
      return true;
    }

    @SuppressWarnings({"ConstantConditions"})
    final GlobalSearchScope scope = context.getResolveScope();

    // If the processor stops at the exception variable, the username variable is never offered,
    // and false is passed back up.
    if (!elProcessor.processVariable(createVariable(context, LAST_EXCEPTION, PsiType.getJavaLangThrowable(context.getManager(), scope)))) {
      return false;
    }

    if (!elProcessor.processVariable(createVariable(context, LAST_USERNAME, PsiType.getJavaLangString(context.getManager(), scope)))) {
      return false;
    }

    return true;
  }

  /**
   * Wraps the name and type in an ELImplicitVariable bound to the context, giving it the Spring
   * icon and the location text "Spring Security".
   */
  private static JspImplicitVariable createVariable(PsiElement context, String name, PsiType type) {
    return new ELImplicitVariable(context, name, type, null, "NESTED") {
      @Nullable
      @Override
      public Icon getIcon(boolean open) {
        return SpringApiIcons.Spring;
      }

      @Nullable
      @Override
      public String getLocationString() {
        return "Spring Security";
      }
    };
  }
}
