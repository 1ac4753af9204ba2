// Stand-in for the host platform: FileTemplateGroupDescriptorFactory, what a plug-in adds to the template settings.
package com.intellij.ide.fileTemplates;

public interface FileTemplateGroupDescriptorFactory {
  FileTemplateGroupDescriptor getFileTemplatesDescriptor();
}
