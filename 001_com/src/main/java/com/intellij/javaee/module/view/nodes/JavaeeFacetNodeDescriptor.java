/*
 * Base tree node for a Java EE facet, holding the facet both as the node element and in myFacet
 * and taking the project from the facet's module. The node text joins facet and module names and
 * becomes null once the facet is disposed; icon and tooltip come from the facet type. getData
 * answers facet, module, virtual file and navigation requests, the last two through a virtual file
 * made from the facet, and returns null for every other key.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public abstract class JavaeeFacetNodeDescriptor<F extends JavaeeFacet> extends JamNodeDescriptor<F> {

  /**
   * Lets actions fetch the facet behind the selected node through getData.
   */
  public static final DataKey<JavaeeFacet> FACET_NODE_KEY = DataKey.create("javaee.facet.context");

  private final F myFacet;

  protected JavaeeFacetNodeDescriptor(final F facet, Object parameters) {
    // A null parent makes this a top-level node.
    super(facet.getModule().getProject(), null, parameters, facet);
    myFacet = facet;
  }

  protected JavaeeFacetNodeDescriptor(final F facet, NodeDescriptor parentDescriptor, Object parameters) {
    super(facet.getModule().getProject(), parentDescriptor, parameters, facet);
    myFacet = facet;
  }

  public F getFacet() {
    return myFacet;
  }

  public String getNewTooltip() {
    F facet = getFacet();
    return facet.getType().getPresentableName();
  }

  public String getNewNodeText() {
    if (getFacet().isDisposed()) return null;
    return JavaeeUtil.getFacetWithModuleName(getFacet());
  }

  @Nullable
  protected final FacetAsVirtualFileImpl getVirtualFile() {
    return FacetAsVirtualFileImpl.fileByPath(getFacet());
  }

  public Object getData(String dataId) {
    if (FACET_NODE_KEY.is(dataId)) return getFacet();
    // Compared with a literal key name; the module is read from the element, which is the facet.
    if ("context.Module".equals(dataId)) {
      return getElement().getModule();
    }
    if (DataConstants.VIRTUAL_FILE.equals(dataId)) {
      return getVirtualFile();
    }
    if (DataConstants.NAVIGATABLE.equals(dataId)) {
      // Navigation opens the same facet virtual file that the VIRTUAL_FILE key returns.
      return new OpenFileDescriptor(getProject(),getVirtualFile());
    }
    return null;
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }

  public boolean isValid() {
    // Checked in order, so the module is not queried once the facet is disposed, nor the
    // descriptors once the module is; the cast requires the facet to implement JavaeeFacetEx.
    return !getElement().isDisposed() && !getElement().getModule().isDisposed() && ((JavaeeFacetEx)getFacet()).getCommonPart().isAllDescriptorsValid();
  }

  public boolean expandOnDoubleClick() {
    return false;
  }

  @Nullable
  public Icon getNewIcon() {
    return getFacet().getType().getIcon();
  }

}
