/*
 * Lists the methods of a bean class or interface as children in the method-permissions view, and
 * tags each method with the type of its first EJB role. The methods are gathered through the
 * inherited addMethods. This class overrides the hooks per bean kind: the message-driven hook adds
 * nothing, and the session hook reuses the entity rule, which keeps only methods declared on
 * interfaces.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.transactions.EjbTransactionClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.ArrayList;
import java.util.List;

public class EjbMethodPermissionsClassNodeDescriptor extends EjbTransactionClassNodeDescriptor
{
	public EjbMethodPermissionsClassNodeDescriptor(EjbClassRoleEnum role, PsiClass aClass, JavaeeNodeDescriptor parent, Object parameters)
	{
		super(role, aClass, parent, parameters);
	}

	public JavaeeNodeDescriptor[] getChildren()
	{
		final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
		final List<PsiMethod> list = new ArrayList<PsiMethod>();
		// Fills list with the methods to show, in the order the inherited addMethods adds them.
		addMethods(getElement(), list);
		for(final PsiMethod method : list)
		{
			// Only the first role counts; a method with no roles gets a null type.
			final EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);
			result.add(createMethodChildDescriptor(method, roles.length > 0 ? roles[0].getType() : null, true));
		}
		return result.toArray(new JavaeeNodeDescriptor[result.size()]);
	}

	protected void addMessageDrivenMethods(EnterpriseBean bean, PsiClass intrface, List<PsiMethod> list)
	{
	}

	protected void addEntityMethods(EnterpriseBean bean, PsiClass intrface, List<PsiMethod> list)
	{
		// A missing interface adds no methods.
		if(intrface == null)
		{
			return;
		}
		// getAllMethods includes inherited methods, so the check keeps only those whose declaring
		// type is an interface and drops any declared on a class.
		for(final PsiMethod method : intrface.getAllMethods())
		{
			final PsiClass containingClass = method.getContainingClass();
			if(containingClass != null && containingClass.isInterface())
			{
				list.add(method);
			}
		}
	}

	protected void addSessionMethods(EnterpriseBean bean, PsiClass intrface, List<PsiMethod> list)
	{
		addEntityMethods(bean, intrface, list);
	}
}
