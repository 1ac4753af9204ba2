/*
 * Enables an interceptor's bindings editor only when the data context holds a project and an
 * interceptor whose class resolves. When run, it commits pending document edits, then searches the
 * EJB roles of that class for the facet that owns this exact interceptor. It opens the bindings
 * dialog for the class's qualified name in that facet. actionPerformed assumes the conditions
 * checked in update still hold.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.module.view.ejb.InterceptorBindingsDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;

public class EditInterceptorBindingsAction extends AnAction
{
	@Override
	public void update(AnActionEvent e)
	{
		final DataContext dataContext = e.getDataContext();
		Project project = CommonDataKeys.PROJECT.getData(dataContext);
		// The interceptor is read from the data context under a plain string key, so the cast
		// relies on whatever component publishes that key.
		Interceptor interceptor = (Interceptor) dataContext.getData("InterceptorImpl");

		boolean enabled = project != null && interceptor != null && interceptor.getInterceptorClass().getValue() != null;
		e.getPresentation().setEnabled(enabled);
		// Visibility follows enablement, so the action disappears rather than showing greyed out.
		e.getPresentation().setVisible(enabled);
	}

	@Override
	public void actionPerformed(AnActionEvent e)
	{
		final DataContext dataContext = e.getDataContext();
		Project project = CommonDataKeys.PROJECT.getData(dataContext);
		Interceptor interceptor = (Interceptor) dataContext.getData("InterceptorImpl");
		assert interceptor != null;
		// Committing first makes the PSI match the editor text before the interceptor class is
		// resolved.
		PsiDocumentManager.getInstance(project).commitAllDocuments();
		PsiClass interceptorClass = interceptor.getInterceptorClass().getValue();
		assert interceptorClass != null;
		EjbFacet ejbFacet = null;
		for(EjbClassRole role : EjbHelper.getEjbHelper().getEjbRoles(interceptorClass))
		{
			// The match is by reference identity, so only the role holding this very model object
			// supplies the facet.
			if(role.getInterceptor() == interceptor)
			{
				ejbFacet = role.getFacet();
				break;
			}
		}
		assert ejbFacet != null;
		InterceptorBindingsDialog dialog = new InterceptorBindingsDialog(project, interceptorClass.getQualifiedName(), ejbFacet);
		dialog.show();
	}
}
