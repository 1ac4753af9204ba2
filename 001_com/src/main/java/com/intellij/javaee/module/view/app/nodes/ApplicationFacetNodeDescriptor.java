/*
 * Tree node for a Java EE application facet whose children are the facet's deployment descriptor
 * files. getChildren reads the shared parameters, which must be a J2EEModuleParameters, and makes
 * one child node per valid config file. Each child shares this node as parent and the same
 * parameters object.
 */
package com.intellij.javaee.module.view.app.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class ApplicationFacetNodeDescriptor extends JavaeeFacetNodeDescriptor<JavaeeApplicationFacet>{
  public ApplicationFacetNodeDescriptor(JavaeeApplicationFacet facet, NodeDescriptor parentDescriptor, Object parameters) {
    super(facet, parentDescriptor, parameters);
  }

  public JavaeeNodeDescriptor[] getChildren() {
    List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    // The cast throws ClassCastException if the parameters passed to the constructor are of any
    // other type.
    J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    final JavaeeApplicationFacet facet = getFacet();
    // If the module is disposed or members are hidden, the facet's descriptors are not read, and
    // the result is an empty array.
    if (!facet.getModule().isDisposed() && parameters.showMembers()) {
      ConfigFile[] deploymentDescriptors = facet.getDescriptorsContainer().getConfigFiles();
      for (final ConfigFile descriptor : deploymentDescriptors) {
        // Invalid config files are dropped, so with three descriptors of which one is invalid the
        // node shows two children.
        if (descriptor.isValid()) result.add(new JavaeeDeploymentDescriptorNodeDescriptor(descriptor, this, parameters));
      }
    }

    // Always returns an array, possibly of length zero, never null.
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }
}
