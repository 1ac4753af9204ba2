/*
 * Provides authentication and principal as SpEL context variables, typed as the Authentication and
 * UserDetails classes. They are offered for any element whose module is known, with no check on
 * where the element sits. Each variable is added only if its class is found for that module, so
 * when neither class is found the list is empty.
 */
package com.intellij.spring.security.el;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.ELImplicitVariable;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.util.containers.ContainerUtil;

import icons.SpringApiIcons;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringSecurityImplicitElVariablesProvider extends SpringElContextsExtension {
  /**
   * Pairs of variable name and fully qualified class name; the iteration order here is the order
   * of the result.
   */
  private static Collection<Pair<String, String>> vars = ContainerUtil.newArrayList(Pair.create("authentication", "org.springframework.security.core.Authentication"),
                                                                                    Pair.create("principal", "org.springframework.security.core.userdetails.UserDetails"));

  @NotNull
  @Override
  public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement psiElement) {
    final Collection<PsiVariable> result = ContainerUtil.newSmartList();

    final Module module = ModuleUtilCore.findModuleForPsiElement(psiElement);
    // An element outside any module gets an empty list.
    if (module!=null) {
      for (Pair<String, String> pair : vars) {
        PsiClass psiClass = SpringCommonUtils.findLibraryClass(module, pair.getSecond());
        if (psiClass != null) {
          // The variable's type is the class type of the found class, built without type
          // arguments.
          result.add(createVariable(psiElement, pair.getFirst(), PsiTypesUtil.getClassType(psiClass)));
        }
      }
    }

    return result;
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
