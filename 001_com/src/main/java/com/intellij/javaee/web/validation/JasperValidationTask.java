package com.intellij.javaee.web.validation;

import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileTask;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

/**
 * The build step after compilation that validates the changed JSP files of the built modules' web facets with Jasper, the
 * JSP compiler of the application server. Jasper comes with the server's libraries, which the build does not have here:
 * each changed JSP file is reported as not validated, and is reported again once it or a file it depends on changes.
 */
public class JasperValidationTask implements CompileTask {
  private final Project myProject;

  public JasperValidationTask(Project project) {
    myProject = project;
  }

  /**
   * Always returns true, so the build goes on; the outcome shows only as warnings.
   */
  public boolean execute(CompileContext context) {
    JasperArtifactValidator validator = JasperArtifactValidator.getInstance(myProject);
    for (Module module : context.getProjectCompileScope().getAffectedModules()) {
      for (JasperValidatorItem item : validator.getItemsToValidate(validator.collectItems(module))) {
        // Line and column -1, -1: the warning points at the file, not at a place in it.
        context.addMessage(CompilerMessageCategory.WARNING, "JSP " + item.getPathFromRoot() +
                                                            " not validated: the application server's Jasper JSP compiler is not available",
                           item.getJspFile().getUrl(), -1, -1);
        // Marked right after its warning, so an unchanged file is not warned about again in later
        // builds.
        validator.markProcessed(item);
      }
    }
    return true;
  }
}
