package com.intellij.javaee.ejb.migration;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** The EJB 2 to Java EE 5 migration on a file of a module: the handler gets the module, so its EJB facet's beans and interceptors. */
public class ApplyJavaeeStyleAction extends AnAction {
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
    // The action does nothing without both a project and a file.
    if (project == null || file == null) return;
    // Null when the file belongs to no module; the handler then gets a null module.
    Module module = ModuleUtilCore.findModuleForFile(file, project);
    // MODULE_CONTEXT is answered with the file's module. Every other key comes from the event's
    // own data context.
    new ApplyJavaeeStyleHandler().invoke(project, PsiElement.EMPTY_ARRAY,
                                         dataId -> LangDataKeys.MODULE_CONTEXT.is(dataId) ? module : e.getDataContext().getData(dataId));
  }
}
