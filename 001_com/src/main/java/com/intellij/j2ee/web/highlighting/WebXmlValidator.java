/*
 * Runs the web inspections at compile time. It is offered only when some module affected by the
 * compile scope has a web facet. It then applies the inspection classes of
 * WebInspectionToolProvider to the descriptors of every web facet in every project module, not
 * only the affected ones. Finally it hands the collected files and the compile context to
 * InspectionValidatorUtil.expandCompileScopeIfNeeded.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.javaee.web.WebBundle;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.util.InspectionValidator;
import com.intellij.openapi.compiler.util.InspectionValidatorUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.WebInspectionToolProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class WebXmlValidator extends InspectionValidator {

  public WebXmlValidator() {
    super(WebBundle.message("web.xml.validator.decription"), WebBundle.message("progress.validating.web.xml.text"));
  }

  @NotNull
  public Class<? extends LocalInspectionTool>[] getInspectionToolClasses(CompileContext context) {
    return new WebInspectionToolProvider().getInspectionClasses();
  }

  public boolean isAvailableOnScope(@NotNull CompileScope scope) {
    return containsWebFacets(scope);
  }

  private static boolean containsWebFacets(CompileScope scope) {
    // Stops at the first module that has a web facet; a scope with no affected modules gives
    // false.
    for (Module module : scope.getAffectedModules()) {
      if (!WebFacet.getInstances(module).isEmpty()) {
        return true;
      }
    }
    return false;
  }

  public Collection<VirtualFile> getFilesToProcess(Project project, CompileContext context) {
    final ArrayList<VirtualFile> result = new ArrayList<VirtualFile>();
    // All modules of the project are scanned here, not just those in the compile scope.
    final Module[] modules = ModuleManager.getInstance(project).getModules();
    for (Module module : modules) {
      final Collection<WebFacet> webFacets = WebFacet.getInstances(module);
      for (WebFacet webFacet : webFacets) {
        // How a facet without a descriptor is handled is left to addDescriptor.
        InspectionValidatorUtil.addDescriptor(result, webFacet.getWebXmlDescriptor());
      }
    }
    // Called once, after every facet's descriptor has been added to the result.
    InspectionValidatorUtil.expandCompileScopeIfNeeded(result, context);
    return result;
  }
}
