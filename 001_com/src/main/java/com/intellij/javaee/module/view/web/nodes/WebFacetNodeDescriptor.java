/*
 * Builds the children of a web facet's node in the Web tool window. It checks the facet's module
 * and the tree parameters first, then adds nodes in a fixed order: valid deployment descriptors,
 * web roots that resolve to PSI directories, servlets, then filters.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.List;

/** A web facet: its valid descriptors, its web roots, then its servlets and filters. */
public class WebFacetNodeDescriptor extends JavaeeFacetNodeDescriptor<WebFacet> {
  public WebFacetNodeDescriptor(WebFacet facet, NodeDescriptor parentDescriptor, Object parameters) {
    super(facet, parentDescriptor, parameters);
  }

  public JavaeeNodeDescriptor[] getChildren() {
    J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    WebFacet facet = getFacet();
    List<JavaeeNodeDescriptor> result = new ArrayList<>();
    // The check runs on every call, so a disposed module or hidden members yield no children even
    // when the facet itself still has content.
    if (facet.getModule().isDisposed() || !parameters.showMembers()) return JavaeeNodeDescriptor.EMPTY_ARRAY;
    for (ConfigFile descriptor : facet.getDescriptorsContainer().getConfigFiles()) {
      // Invalid descriptor files are skipped rather than shown as broken nodes.
      if (descriptor.isValid()) result.add(new JavaeeDeploymentDescriptorNodeDescriptor(descriptor, this, parameters));
    }
    PsiManager manager = PsiManager.getInstance(myProject);
    for (WebRoot root : facet.getWebRoots()) {
      VirtualFile file = root.getFile();
      // A root whose directory is missing on disk, or that PSI cannot resolve as a directory,
      // gives null here and is left out.
      PsiDirectory directory = file == null ? null : manager.findDirectory(file);
      if (directory != null) result.add(new WebRootNodeDescriptor(directory, this, parameters));
    }
    for (CommonServlet servlet : facet.getWebModel().getServlets()) {
      result.add(new ServletNodeDescriptor(servlet, this, parameters));
    }
    for (CommonFilter filter : facet.getWebModel().getFilters()) {
      // Filters have no subclass of their own and use the shared descriptor, with the filter's
      // name as the node text.
      result.add(new WebView.ModelElementNodeDescriptor(filter, filter.getFilterName().getValue(), this, parameters));
    }
    // The list's order is the display order; an empty list gives an empty array.
    return result.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }
}
