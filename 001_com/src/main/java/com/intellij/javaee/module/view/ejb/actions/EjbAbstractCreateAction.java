/*
 * Base for EJB creation actions: each stays active only while the event's Java EE context reports
 * it can create something for the EJB facet type.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.j2ee.JavaeeDataContextWrapper;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.view.JavaeeAbstractAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.Icon;

public abstract class EjbAbstractCreateAction extends JavaeeAbstractAction
{
	protected EjbAbstractCreateAction(String text, String description, Icon icon)
	{
		super(text, description, icon);
	}

	protected boolean isActive(AnActionEvent e)
	{
		// The facet type ID picks which kind of Java EE context is checked.
		return new JavaeeDataContextWrapper(e).canCreateSomething(EjbFacet.ID);
	}
}
