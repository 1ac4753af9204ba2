/*
 * Leaf node for a deployment descriptor held as a ConfigFile. updateElement returns the
 * ConfigFile's current PSI file rather than the one passed at construction, and the tooltip is the
 * title from the descriptor's metadata.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.descriptors.ConfigFile;

import javax.swing.Icon;

public class JavaeeDeploymentDescriptorNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiFile> {
  private final ConfigFile myDeploymentDescriptor;

  public JavaeeDeploymentDescriptorNodeDescriptor(ConfigFile deploymentDescriptor, NodeDescriptor parentDescriptor, Object parameters) {
    super(deploymentDescriptor.getPsiFile(), parentDescriptor, parameters);
    myDeploymentDescriptor = deploymentDescriptor;
  }

  public PsiFile updateElement() {
    return myDeploymentDescriptor.getPsiFile();
  }

  public boolean isAlwaysLeaf() {
    return true;
  }

  public String getNewTooltip() {
    return myDeploymentDescriptor.getMetaData().getTitle();
  }

  public int getWeight() {
    // Weight 0, lower than the 100 and 101 used by class and file nodes.
    return 0;
  }

  public Icon getNewIcon() {
    PsiFile psiFile = getElement();
    // Only a valid XmlFile supplies its own icon, with the read-status flag; anything else uses
    // the inherited icon.
    if (psiFile instanceof XmlFile && psiFile.isValid()) {
      return ((XmlFile)psiFile).getIcon(Iconable.ICON_FLAG_READ_STATUS);
    } else {
      return super.getNewIcon();
    }
  }
}
