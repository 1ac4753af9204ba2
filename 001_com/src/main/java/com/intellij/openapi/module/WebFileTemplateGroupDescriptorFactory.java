/*
 * Describes the Web group of file templates as a tree. The root node carries the web facet icon
 * and holds two subgroups: Java code templates with the Java icon, and deployment descriptors with
 * the XML icon. Group titles come from the resource bundle, while each leaf names a template by
 * its file name including the extension.
 */
package com.intellij.openapi.module;

import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.fileTypes.StdFileTypes;

public class WebFileTemplateGroupDescriptorFactory implements FileTemplateGroupDescriptorFactory {

  public FileTemplateGroupDescriptor getFileTemplatesDescriptor() {
    // Descriptors nest because a FileTemplateGroupDescriptor is passed as an element of its
    // parent's descriptor array, giving two levels. The first subgroup holds six servlet, filter
    // and listener class templates, and the second holds six web.xml templates. Adding a template
    // means appending its file name to the matching array.
    return new FileTemplateGroupDescriptor(J2EEBundle.message("template.node.web"), WebFacetType.getInstance().getIcon(), new FileTemplateDescriptor[]{
      new FileTemplateGroupDescriptor(J2EEBundle.message("template.node.java.code.templates"), StdFileTypes.JAVA.getIcon(), new FileTemplateDescriptor[]{
        new FileTemplateDescriptor("Servlet Class.java"),
        new FileTemplateDescriptor("Servlet Annotated Class.java"),
        new FileTemplateDescriptor("Filter Annotated Class.java"),
        new FileTemplateDescriptor("Filter Class.java"),
        new FileTemplateDescriptor("Listener Class.java"),
        new FileTemplateDescriptor("Listener Annotated Class.java")
      }),
      new FileTemplateGroupDescriptor(J2EEBundle.message("template.node.deployment.descriptors"), StdFileTypes.XML.getIcon(), new FileTemplateDescriptor[]{
        new FileTemplateDescriptor("web.2_2.xml"),
        new FileTemplateDescriptor("web.2_3.xml"),
        new FileTemplateDescriptor("web.2_4.xml"),
        new FileTemplateDescriptor("web.2_5.xml"),
        new FileTemplateDescriptor("web.3_0.xml"),
        new FileTemplateDescriptor("web.3_1.xml")})
    });
  }
}
