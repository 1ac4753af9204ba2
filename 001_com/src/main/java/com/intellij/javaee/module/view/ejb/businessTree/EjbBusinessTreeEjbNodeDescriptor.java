/*
 * Tree node for one enterprise bean in the business tree. Its children are nodes for the bean's
 * classes, and each child inherits the node's declaration-mode flag so the whole subtree filters
 * method roles the same way.
 */
package com.intellij.javaee.module.view.ejb.businessTree;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.Function;
import com.intellij.util.xml.GenericValue;

public class EjbBusinessTreeEjbNodeDescriptor extends EjbNodeDescriptor
{
	private final boolean myDeclarationMode;

	public EjbBusinessTreeEjbNodeDescriptor(final EnterpriseBean enterpriseBean,
											final NodeDescriptor parentDescriptor,
											final Object parameters,
											final boolean isDeclarationMode)
	{
		super(enterpriseBean, parentDescriptor, parameters);
		myDeclarationMode = isDeclarationMode;
	}

	public JavaeeNodeDescriptor[] getChildren()
	{
		final EnterpriseBean bean = getElement();
		return processClasses(bean, new Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, JavaeeNodeDescriptor>()
		{
			public JavaeeNodeDescriptor fun(final Pair<GenericValue<PsiClass>, EjbClassRoleEnum> pair)
			{
				final PsiClass psiClass = pair.getFirst().getValue();
				// A class reference that does not resolve gives null, so that class gets no child
				// node.
				if(psiClass == null) return null;
				return new EjbBusinessTreeClassNodeDescriptor(pair.getSecond(), psiClass, EjbBusinessTreeEjbNodeDescriptor.this, getParameters(), myDeclarationMode);
			}
		}, !myDeclarationMode, myDeclarationMode);
	}
}
