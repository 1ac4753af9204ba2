/*
 * Builds the file template tree for Java EE applications. A top group with the application facet
 * icon holds a deployment descriptors subgroup with the XML icon. The application.xml templates
 * for each descriptor version are added to that subgroup.
 */
package com.intellij.javaee;

import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.openapi.fileTypes.StdFileTypes;

public class JavaeeFileTemplateGroup implements FileTemplateGroupDescriptorFactory {

  public FileTemplateGroupDescriptor getFileTemplatesDescriptor() {
    final FileTemplateGroupDescriptor group = new FileTemplateGroupDescriptor(J2EEBundle.message("template.node.application"), JavaeeApplicationFacetType.getInstance().getIcon());
    final FileTemplateGroupDescriptor deploymentGroup = new FileTemplateGroupDescriptor(J2EEBundle.message("template.node.deployment.descriptors"), StdFileTypes.XML.getIcon());
    // Only the top group is returned, so the descriptor templates are reachable only through this
    // nested subgroup.
    group.addTemplate(deploymentGroup);

    deploymentGroup.addTemplate(new FileTemplateDescriptor("application.1_2.xml"));
    deploymentGroup.addTemplate(new FileTemplateDescriptor("application.1_3.xml"));
    deploymentGroup.addTemplate(new FileTemplateDescriptor("application.1_4.xml"));
    deploymentGroup.addTemplate(new FileTemplateDescriptor("application.5.xml"));
    deploymentGroup.addTemplate(new FileTemplateDescriptor("application.5.xml"));
    return group;
  }
}
