/*
 * Builds the project-view node for an EJB facet. Its children are the facet's valid deployment
 * descriptors, every enterprise bean the common model finds for the facet and, for EJB 3.0 or
 * later, interceptors and managed beans. Children other than managed beans pass through
 * isNodeEnabled on the shared J2EEModuleParameters, which also decide whether members are shown at
 * all. Navigation opens the facet as a virtual file. A static helper walks a descriptor's
 * ancestors to find the enclosing EJB facet.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.managedbean.ManagedBeanService;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.DumbService;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class EjbFacetNodeDescriptor extends JavaeeFacetNodeDescriptor<EjbFacet> {
  public EjbFacetNodeDescriptor(EjbFacet facet, final NodeDescriptor parentDescriptor, final Object parameters) {
    super(facet, parentDescriptor, parameters);
  }

  public EjbFacetNodeDescriptor(EjbFacet facet, final Object parameters) {
    super(facet, parameters);
  }

  /**
   * Returns nothing while the IDE is in dumb mode, before any model lookup runs, and also returns
   * nothing when the parameters hide members.
   */
  public JamNodeDescriptor[] getChildren() {
    if (DumbService.isDumb(myProject)) {
      return EMPTY_ARRAY;
    }
    final J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    if (!parameters.showMembers()) {
      return EMPTY_ARRAY;
    }

    final List<JamNodeDescriptor> result = new ArrayList<>();
    // A disposed module yields an empty array rather than reading its facet data.
    if (!getFacet().getModule().isDisposed() && parameters.showMembers()) {
      for (ConfigFile descriptor : getFacet().getDescriptorsContainer().getConfigFiles()) {
        // Invalid config files are skipped, and valid ones become descriptor nodes only if the
        // parameters enable them.
        if (descriptor.isValid()) {
          final JavaeeDeploymentDescriptorNodeDescriptor nodeDescriptor = new JavaeeDeploymentDescriptorNodeDescriptor(descriptor, this, parameters);
          if (parameters.isNodeEnabled(nodeDescriptor)) {
            result.add(nodeDescriptor);
          }
        }
      }

      //sessions, etc.
      for (EnterpriseBean ejb : EjbCommonModelUtil.getAllEjbs(getProject(), null, getFacet())) {
        final EjbNodeDescriptor descriptor = new EjbNodeDescriptor(ejb, this, parameters);
        if (parameters.isNodeEnabled(descriptor)) {
          result.add(descriptor);
        }
      }

      // Holds when the facet's EJB version is 3.0 or ordered after it; older versions skip both
      // the interceptor and managed-bean sections.
      if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(getFacet())) <= 0) {

        //interceptors
        for (Interceptor interceptor : EjbCommonModelUtil.getAllInterceptors(getProject(), null, getFacet())) {
          final InterceptorNodeDescriptor descriptor = new InterceptorNodeDescriptor(interceptor, this, parameters);
          if (parameters.isNodeEnabled(descriptor)) {
            result.add(descriptor);
          }
        }

        //managed beans
        for (ManagedBean managedBean : ManagedBeanService.getInstance(myProject).getManagedBeans(GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(getFacet().getModule()))) {
          result.add(new ManagedBeanNodeDescriptor(managedBean, this, parameters));
        }
      }

    }
    return result.toArray(EMPTY_ARRAY);
  }

  /**
   * For the navigatable key, returns an editor descriptor for the facet's virtual file. It returns
   * null when the facet has no ejb-jar descriptor or the file is missing or invalid. Every other
   * key goes to the superclass.
   */
  public Object getData(String dataId) {
    if (DataConstants.NAVIGATABLE.equals(dataId)) {

      if (getFacet().getEjbJarDescriptor() == null) return null;
      FacetAsVirtualFileImpl file = getVirtualFile();
      if (file == null || !file.isValid()) {
        return null;
      }
      return new OpenFileDescriptor(myProject, file);
    }
    return super.getData(dataId);
  }

  /**
   * Walks from the given descriptor up through its parents and returns the facet of the first
   * facet node that holds an EjbFacet, passing over facet nodes of other kinds. Returns null for a
   * null start or when no ancestor holds an EJB facet.
   */
  @Nullable
  public static EjbFacet getEjbFacetForElement(NodeDescriptor descr) {
    while (descr != null) {
      if (descr instanceof JavaeeFacetNodeDescriptor) {
        final JavaeeFacetNodeDescriptor facetNodeDescriptor = (JavaeeFacetNodeDescriptor)descr;
        final JavaeeFacet javaeeFacet = facetNodeDescriptor.getFacet();
        if (javaeeFacet instanceof EjbFacet) {
          return (EjbFacet)javaeeFacet;
        }
      }
      descr = descr.getParentDescriptor();
    }
    return null;
  }

}
