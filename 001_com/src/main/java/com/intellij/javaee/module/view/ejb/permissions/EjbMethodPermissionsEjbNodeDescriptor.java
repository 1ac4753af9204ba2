/*
 * Builds the tree node for one enterprise bean in the method-permissions view, labelled with the
 * bean's EJB name. Its children are EjbMethodPermissionsClassNodeDescriptor nodes, made from the
 * (class reference, role) pairs that processClasses supplies for the bean.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.module.view.ejb.transactions.EjbTransactionEjbNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;

import java.util.ArrayList;
import java.util.List;

public class EjbMethodPermissionsEjbNodeDescriptor extends EjbTransactionEjbNodeDescriptor
{
	public EjbMethodPermissionsEjbNodeDescriptor(EnterpriseBean bean, NodeDescriptor parent, Object parameters)
	{
		super(bean, parent, parameters);
	}

	public JavaeeNodeDescriptor[] getChildren()
	{
		final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
		EnterpriseBean bean = getElement();
		// Maps each pair to a class descriptor, or to null when the class reference does not
		// resolve. The first flag marks message-driven beans.
		processClasses(bean, pair ->
		{
			final PsiClass aClass = pair.getFirst().getValue();
			if(aClass == null)
			{
				return null;
			}
			// The parent is this outer descriptor, and the child shares the same parameters
			// object.
			return new EjbMethodPermissionsClassNodeDescriptor(pair.getSecond(), aClass, EjbMethodPermissionsEjbNodeDescriptor.this, getParameters());
		}, bean instanceof MessageDrivenBean, true, result);

		return result.toArray(new JavaeeNodeDescriptor[result.size()]);
	}

	public String getNewNodeText()
	{
		final EnterpriseBean element = getElement();
		// An invalid bean gives null text rather than reading its name.
		if(!element.isValid())
		{
			return null;
		}
		return element.getEjbName().getValue();
	}
}
