/*
 * Describes the JPA file template group shown in the IDE's template settings. A top-level JPA node
 * holds two subgroups: Java templates for persistent entity and embeddable classes, and XML
 * deployment descriptors for persistence and ORM mapping files in two versions each.
 */
package com.intellij.jpa;

import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;
import com.intellij.javaee.J2EEBundle;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.fileTypes.StdFileTypes;

public class JpaFileTemplateGroupDescriptorFactory implements FileTemplateGroupDescriptorFactory {
  public FileTemplateGroupDescriptor getFileTemplatesDescriptor() {
    // Nesting groups inside the top group builds the template tree, and each subgroup carries the
    // icon of its file type.
    return new FileTemplateGroupDescriptor(JpaMessages.message("template.node.jpa"), JpaFacetType.getInstance().getIcon(), new FileTemplateDescriptor[] {
      new FileTemplateGroupDescriptor(J2EEBundle.message("template.node.java.code.templates"), StdFileTypes.JAVA.getIcon(), new FileTemplateDescriptor[] {
        new FileTemplateDescriptor("Persistent Entity Class 3.java"),
        new FileTemplateDescriptor("Persistent Embeddable Class 3.java"),
      }),
      new FileTemplateGroupDescriptor(J2EEBundle.message("template.node.deployment.descriptors"), StdFileTypes.XML.getIcon(), new FileTemplateDescriptor[] {
        new FileTemplateDescriptor("persistence.xml"),
        new FileTemplateDescriptor("persistence_2_0.xml"),
        new FileTemplateDescriptor("orm_1_0.xml"),
        new FileTemplateDescriptor("orm_2_0.xml")
      })
    });
  }
}
