/*
 * The top node for one module in the EJB references quick-search tree. It holds the module's
 * beans, a display name, a tooltip and the locality flag. getChildren makes one bean node for each
 * entity or session bean and passes the flag down, so that interface nodes are filtered by
 * locality further down the tree.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

public class EjbReferencesQuickSearchModuleNodeDescriptor extends JavaeeNodeDescriptor {
  private final Collection<? extends EnterpriseBean> myEjbs;
  private final String myTooltip;
  private final boolean myLocal;

  public EjbReferencesQuickSearchModuleNodeDescriptor(final Project project,
                                                       final Collection<? extends EnterpriseBean> ejbs,
                                                       final String tooltip,
                                                       final String presentableName,
                                                       final Object element, final boolean local) {
    // The node has no parent descriptor. It always gets fresh module parameters built with false.
    super(project, null, new J2EEModuleParameters(false), element);
    myLocal = local;
    // myName is an inherited field and is set directly here. getNewNodeText returns null, so it is
    // not the text source.
    myName = presentableName;
    myEjbs = ejbs;
    myTooltip = tooltip;
  }

  /**
   * Child nodes are rebuilt from myEjbs on each call, keeping the collection's order.
   */
  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    for (final EnterpriseBean bean: myEjbs) {
      // Beans that are neither EntityBean nor SessionBean are skipped. An empty or fully filtered
      // collection gives an empty array.
      if (!(bean instanceof EntityBean) && !(bean instanceof SessionBean)) continue;
      result.add(new EjbReferencesQuickSearchEjbNodeDescriptor(bean, this, getParameters(), myLocal));
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

  public DeleteProvider getDeleteProvider() {
    // The module node offers no delete provider.
    return null;
  }

  @Override
  public Object getData(final String dataId) {
    // The node answers null for every data id.
    return null;
  }

  public String getNewNodeText() {
    return null;
  }

  public String getNewTooltip() {
    // The tooltip is the one passed to the constructor.
    return myTooltip;
  }

  public Icon getNewIcon() {
    // The icon is the EJB facet type's icon.
    return EjbFacetType.getInstance().getIcon();
  }

}
