/*
 * Each getModel call makes a new model, and getWebServices walks the packages again each time. The
 * walk starts at the root package and goes depth-first. Each package adds its own annotated
 * classes in the module's scope before those of its subpackages.
 */
package com.intellij.ws.model.jam;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiPackage;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The web services of a module: its classes (not interfaces) annotated with @WebService, read
 * from the module's sources on each call.
 */
public class WSJamModel {

  private final Module myModule;

  private WSJamModel(@NotNull Module module) {
    myModule = module;
  }

  @NotNull
  public static WSJamModel getModel(@NotNull Module module) {
    return new WSJamModel(module);
  }

  @NotNull
  public List<WSJamWebService> getWebServices() {
    final List<WSJamWebService> result = new ArrayList<WSJamWebService>();
    // The root is looked up through the project's facade, and only the module scope used below
    // limits the walk to this module.
    final PsiPackage root = JavaPsiFacade.getInstance(myModule.getProject()).findPackage("");
    if (root != null) collect(root, result);
    return result;
  }

  private void collect(@NotNull PsiPackage psiPackage, @NotNull List<WSJamWebService> result) {
    for (PsiClass psiClass : psiPackage.getClasses(myModule.getModuleScope())) {
      // Interfaces are skipped even when annotated.
      if (psiClass.isInterface()) continue;
      final PsiAnnotation annotation = WSJamWebService.findAnnotation(psiClass, WSJamWebService.WEB_SERVICE);
      if (annotation != null) result.add(new WSJamWebService(psiClass, annotation));
    }
    // Subpackages are also filtered by the module scope, so packages that have no classes in the
    // module are still entered only if the scope has them.
    for (PsiPackage subPackage : psiPackage.getSubPackages(myModule.getModuleScope())) {
      collect(subPackage, result);
    }
  }
}
