/*
 * Starts the refactoring by finding an EJB facet and the beans and interceptors to preselect, then
 * shows the dialog. If the context module has an EJB facet, all its environment groups are
 * preselected. Otherwise the beans and interceptors of the current file are preselected and their
 * facet is used. It returns without a dialog when no facet or elements can be found.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class ApplyJavaeeStyleHandler implements RefactoringActionHandler {

    public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
        invoke(project, dataContext);
    }

    public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {
        invoke(project, dataContext);
    }

    /**
     * Both public entry points end here and use only the data context, ignoring the editor, file
     * and elements they receive.
     */
    private void invoke(Project project, DataContext dataContext) {
        Module module = LangDataKeys.MODULE_CONTEXT.getData(dataContext);
        VirtualFile virtualFile = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (project == null) return;
        final Collection<EnvironmentGroup> selectedObjects = new ArrayList<EnvironmentGroup>();
        EjbFacet ejbFacet = null;
        if (module != null) {
            final Collection<EjbFacet> ejbFacets = EjbFacet.getInstances(module);
            if (!ejbFacets.isEmpty()) {
                // When a module has several EJB facets, only the first one returned is used.
                ejbFacet = ejbFacets.iterator().next();
            }
        }
        if (ejbFacet != null) {
            selectedObjects.addAll(EjbUtil.getAllEnvironmentGroups(project, null, ejbFacet));
        } else {
            if (virtualFile == null) return;
            selectedObjects.addAll(EjbUtil.getEnterpriseBeansAndInterceptors(virtualFile, project));
            if (selectedObjects.size() == 0) return;
            // The facet is taken from the first element found in the file.
            ejbFacet = EjbUtil.getEjbFacet((JavaeeModelElement)selectedObjects.iterator().next());
            if (ejbFacet == null) return;
        }

        // Elements outside the collected set start out unchecked in the dialog.
        final ApplyJavaeeStyleDialog dialog = new ApplyJavaeeStyleDialog(project, ejbFacet, new Processor<EnvironmentGroup>(){
            @Override
            public boolean process(EnvironmentGroup environmentGroup) {
                return selectedObjects.contains(environmentGroup);
            }
        });
        dialog.show();
    }
}
