/*
 * Opens the entity listener bindings dialog for a listener found in the data context under the
 * "EntityListenerImpl" key. The action is shown only when there is a project and a listener whose
 * class resolves and whose module is set. actionPerformed relies on those update checks for its
 * asserts. It then commits documents and passes the class's qualified name and the module's JPA
 * facet to the dialog.
 */
package com.intellij.jpa.actions;

import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.EntityListenerBindingsDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;

public class EditEntityListenerBindingsAction extends AnAction {

  @Override
  public void update(AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    final Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // The listener is fetched by a plain string key and cast; any other object under that key
    // would throw a ClassCastException here.
    EntityListener target = (EntityListener)dataContext.getData("EntityListenerImpl");

    boolean enabled = project != null &&
                      target != null && target.getClazz().getValue() != null &&
                      target.getModule() != null;
    e.getPresentation().setEnabled(enabled);
    e.getPresentation().setVisible(enabled);
  }

  public void actionPerformed(AnActionEvent event) {
    DataContext dataContext = event.getDataContext();
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    EntityListener target = (EntityListener)dataContext.getData("EntityListenerImpl");
    assert target != null;

    // Commits editor text first so the dialog reads current PSI for the listener class.
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    final JpaFacet facet = JpaUtil.getJpaFacet(target.getModule());
    // update does not look for a JPA facet, so this assert is what catches a module without one.
    assert facet != null;

    final PsiClass psiClass = target.getClazz().getValue();
    assert psiClass != null;
    final EntityListenerBindingsDialog dialog = new EntityListenerBindingsDialog(project, psiClass.getQualifiedName(), facet);
    dialog.show();
  }

}
