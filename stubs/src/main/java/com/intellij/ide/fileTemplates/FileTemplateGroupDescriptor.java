// Stand-in for the host platform: FileTemplateGroupDescriptor, a titled group of file templates in the template settings.
package com.intellij.ide.fileTemplates;

import javax.swing.Icon;

public class FileTemplateGroupDescriptor extends FileTemplateDescriptor {
  private final String myTitle;
  private final java.util.List<FileTemplateDescriptor> myTemplates;

  public FileTemplateGroupDescriptor(String title, Icon icon, FileTemplateDescriptor... templates) {
    super(null, icon);
    myTitle = title;
    myTemplates = new java.util.ArrayList<>(java.util.Arrays.asList(templates));
  }

  public String getTitle() {
    return myTitle;
  }

  @Override
  public String getDisplayName() {
    return myTitle;
  }

  public FileTemplateDescriptor[] getTemplates() {
    return myTemplates.toArray(new FileTemplateDescriptor[0]);
  }

  public void addTemplate(FileTemplateDescriptor descriptor) {
    myTemplates.add(descriptor);
  }
}
