/*
 * Tree node for one class of an EJB in the business-methods tree, whose children are that class's
 * methods. The declaration-mode flag, fixed at construction, picks the role kind to show:
 * declaration roles when true, implementation roles when false. Each matching method role becomes
 * its own child node.
 */
package com.intellij.javaee.module.view.ejb.businessTree;

import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.module.view.ejb.nodes.EjbClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.ArrayList;
import java.util.List;

public class EjbBusinessTreeClassNodeDescriptor extends EjbClassNodeDescriptor
{
	private final boolean myDeclarationMode;

	public EjbBusinessTreeClassNodeDescriptor(final EjbClassRoleEnum ejbClassRole,
											  final PsiClass aClass,
											  final JavaeeNodeDescriptor parentDescriptor,
											  final Object parameters,
											  final boolean isDeclarationMode)
	{
		super(ejbClassRole, aClass, parentDescriptor, parameters);
		myDeclarationMode = isDeclarationMode;
	}

	public JavaeeNodeDescriptor[] getChildren()
	{
		final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
		final PsiClass psiClass = getElement();
		// getAllMethods also returns inherited methods, so business methods declared in
		// superclasses or superinterfaces appear too.
		for(final PsiMethod psiMethod : psiClass.getAllMethods())
		{
			for(final EjbMethodRole methodRole : EjbHelper.getEjbHelper().getEjbRoles(psiMethod))
			{
				// A method with two matching roles produces two children, one for each role type,
				// and a method with none produces no child.
				if(myDeclarationMode && methodRole instanceof EjbDeclMethodRole ||
						!myDeclarationMode && methodRole instanceof EjbImplMethodRole)
				{
					result.add(createMethodChildDescriptor(psiMethod, methodRole.getType(), true));
				}
			}
		}
		return result.toArray(new JavaeeNodeDescriptor[result.size()]);
	}
}
