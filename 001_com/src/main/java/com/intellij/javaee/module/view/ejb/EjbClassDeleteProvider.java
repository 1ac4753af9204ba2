/*
 * Deletes an EJB interface class from the project view after asking the user. It finds the
 * matching interface of the same bean and lists both in DeleteEjbClassDialog. If the user confirms
 * and ticks the checkbox, both classes are deleted inside one command, write action and local
 * history action.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.history.LocalHistory;
import com.intellij.history.LocalHistoryAction;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.J2EEAbstractDeleteProvider;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.util.IncorrectOperationException;

public class EjbClassDeleteProvider extends J2EEAbstractDeleteProvider
{
	private static final Logger LOG = Logger.getInstance("#com.intellij.j2ee.ejb.actions.EjbClassDeleteProvider");

	private final PsiClass myClass;

	public EjbClassDeleteProvider(final Project project, final PsiClass aClass, final AbstractTreeBuilder builder)
	{
		super(project, builder);
		myClass = aClass;
	}

	private static PsiClass getSameRoleClass(PsiClass aClass)
	{
		EjbClassRole role = OldEjbRolesUtil.getEjbRole(aClass);
		if(role == null)
		{
			return null;
		}
		final EnterpriseBean ejb = role.getEnterpriseBean();
		if(!(ejb instanceof EjbWithHome))
		{
			return null;
		}
		final EjbWithHome elementWithHome = (EjbWithHome) ejb;

		switch(role.getType())
		{
			case EJB_CLASS_ROLE_HOME_INTERFACE:
				return elementWithHome.getLocalHome().getValue();
			case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE:
				return elementWithHome.getHome().getValue();
			case EJB_CLASS_ROLE_LOCAL_INTERFACE:
				return elementWithHome.getRemote().getValue();
			case EJB_CLASS_ROLE_REMOTE_INTERFACE:
				return elementWithHome.getLocal().getValue();
			default:
				return null;
		}
	}

	/**
	 * Pairs each interface with its counterpart in the same view: home with remote, local home
	 * with local, and back. Returns null when the class has no role, its bean has no home
	 * interfaces, or the class is the bean class itself.
	 */
	private static PsiClass getCompanionClass(PsiClass aClass)
	{
		EjbClassRole role = OldEjbRolesUtil.getEjbRole(aClass);
		if(role == null)
		{
			return null;
		}
		final EnterpriseBean ejb = role.getEnterpriseBean();
		if(!(ejb instanceof EjbWithHome))
		{
			return null;
		}
		final EjbWithHome elementWithHome = (EjbWithHome) ejb;

		switch(role.getType())
		{
			case EJB_CLASS_ROLE_HOME_INTERFACE:
				return elementWithHome.getRemote().getValue();
			case EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE:
				return elementWithHome.getLocal().getValue();
			case EJB_CLASS_ROLE_LOCAL_INTERFACE:
				return elementWithHome.getLocalHome().getValue();
			case EJB_CLASS_ROLE_REMOTE_INTERFACE:
				return elementWithHome.getHome().getValue();
			case EJB_CLASS_ROLE_EJB_CLASS:
				return null;
			default:
				return null;
		}
	}

	@Override
	public void doDeleteElement(DataContext dataContext)
	{
		// The companion is found before the dialog opens so it can be listed there and deleted on
		// the same answer.
		final PsiClass companionClass = getCompanionClass(myClass);
		DeleteEjbClassDialog dialog = new DeleteEjbClassDialog(myProject, myClass, companionClass, getText());
		// Cancel leaves everything untouched; OK with the box unchecked still runs the command but
		// deletes nothing.
		if(!dialog.showAndGet())
		{
			return;
		}

		CommandProcessor.getInstance().executeCommand(myProject, () ->
		{
			Runnable action = () ->
			{
				final String name = J2EEBundle.message("local.vcs.label.name.deleting.ejb.class", myClass.getQualifiedName());
				// The history label brackets the deletions so they show up together; finish runs
				// in finally so the label is closed even when a delete throws.
				LocalHistoryAction historyAction = LocalHistory.getInstance().startAction(name);
				try
				{
					if(dialog.isDeleteClasses())
					{
						// If this delete throws, the companion delete is skipped and the exception
						// is only logged.
						myClass.delete();
						if(companionClass != null)
						{
							companionClass.delete();
						}
					}
				}
				catch(IncorrectOperationException e)
				{
					LOG.error(e);
				}
				finally
				{
					historyAction.finish();
				}
			};

			ApplicationManager.getApplication().runWriteAction(action);
		}, J2EEBundle.message("command.name.delete.ejb.class"), null);
	}

	/**
	 * Chooses the dialog title: home and remote interfaces get the remote wording, and any other
	 * role, including the bean class, gets the local wording. Returns null when the class has no
	 * EJB role.
	 */
	private String getText()
	{
		EjbClassRole role = OldEjbRolesUtil.getEjbRole(myClass);
		if(role == null)
		{
			return null;
		}
		return role.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE && role.getType() != EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE ? J2EEBundle.message("dialog.title.remove.ejb.local.interface")
				: J2EEBundle.message("dialog,title.remove.ejb.remote.interface");
	}
}
