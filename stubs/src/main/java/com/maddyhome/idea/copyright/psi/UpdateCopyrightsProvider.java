// Stand-in for the Copyright plug-in: makes the updater of a file type (registered at
// "com.intellij.copyright.updater" with filetype=).
package com.maddyhome.idea.copyright.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.maddyhome.idea.copyright.CopyrightProfile;

public abstract class UpdateCopyrightsProvider {
  public abstract UpdateCopyright createInstance(Project project, Module module, VirtualFile file, FileType base, CopyrightProfile options);
}
