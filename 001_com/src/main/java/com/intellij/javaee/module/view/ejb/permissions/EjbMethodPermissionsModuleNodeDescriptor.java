/*
 * Builds the root node of the method-permissions view for an EJB facet. It creates one
 * EjbMethodPermissionsEjbNodeDescriptor for each bean returned for the facet's merged root. Every
 * child uses this node as its parent and shares its parameters.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.transactions.EjbTransactionModuleNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;

import java.util.ArrayList;
import java.util.List;

public class EjbMethodPermissionsModuleNodeDescriptor extends EjbTransactionModuleNodeDescriptor
{
	public EjbMethodPermissionsModuleNodeDescriptor(final EjbFacet ejbFacet, final Object parameters)
	{
		super(ejbFacet, parameters);
	}

	public JavaeeNodeDescriptor[] getChildren()
	{
		List<JavaeeNodeDescriptor> res = new ArrayList<JavaeeNodeDescriptor>();
		// Reads the beans from the merged root, so it covers the facet as a whole.
		for(final EnterpriseBean bean : EjbUtil.getAllEjbs(getFacet().getMergedRoot().getEnterpriseBeans()))
		{
			res.add(new EjbMethodPermissionsEjbNodeDescriptor(bean, this, getParameters()));
		}

		return res.toArray(new JavaeeNodeDescriptor[res.size()]);
	}
}
