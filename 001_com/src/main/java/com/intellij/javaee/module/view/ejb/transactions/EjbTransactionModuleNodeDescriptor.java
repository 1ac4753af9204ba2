/*
 * Root of the EJB transaction view for an EJB facet. Its children are one
 * EjbTransactionEjbNodeDescriptor per bean that EjbUtil.getAllEjbs gathers from the facet's merged
 * root, each parented to this node and sharing its parameters.
 */
package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;

import java.util.ArrayList;
import java.util.List;

public class EjbTransactionModuleNodeDescriptor extends EjbFacetNodeDescriptor {
  public EjbTransactionModuleNodeDescriptor(EjbFacet facet, Object parameters) {
    super(facet, parameters);
  }

  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();

    // Beans are read afresh on each call; nothing is cached in this node.
    for (EnterpriseBean ejb : EjbUtil.getAllEjbs(getFacet().getMergedRoot().getEnterpriseBeans())) {
      result.add(new EjbTransactionEjbNodeDescriptor(ejb, this, getParameters()));
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }
}
