/*
 * Root node of the business tree for one EJB facet, with one child per enterprise bean that
 * EjbCommonModelUtil finds for the project and facet. The declaration-mode flag is passed down to
 * every bean node, which passes it on to class nodes.
 */
package com.intellij.javaee.module.view.ejb.businessTree;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;

import java.util.ArrayList;
import java.util.List;

public class EjbBusinessTreeModuleNodeDescriptor extends EjbFacetNodeDescriptor
{
	private final boolean myDeclarationMode;

  public EjbBusinessTreeModuleNodeDescriptor(final EjbFacet facet,
                                             final Object parameters,
                                             final boolean isDeclarationMode)
  {
    super(facet, parameters);
    myDeclarationMode = isDeclarationMode;
  }

  @Override
  public JavaeeNodeDescriptor[] getChildren()
  {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    // The double cast through raw List turns the returned list into a list of EnterpriseBean, with
    // no check on each element.
    for (final EnterpriseBean ejb : (List<EnterpriseBean>) (List) EjbCommonModelUtil.getAllEjbs(getProject(), null, getFacet()))
    {
      result.add(new EjbBusinessTreeEjbNodeDescriptor(ejb, this, getParameters(), myDeclarationMode));
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

	public DeleteProvider getDeleteProvider()
	{
		// Returning null means no delete provider is offered for this node.
		return null;
	}
}
