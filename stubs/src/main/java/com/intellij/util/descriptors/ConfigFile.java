// Stand-in for the host platform: a configuration file of a facet as it is on disk (it may not exist yet).
package com.intellij.util.descriptors;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConfigFile {
  @NotNull
  String getUrl();

  @Nullable
  VirtualFile getVirtualFile();

  @Nullable
  XmlFile getXmlFile();

  @NotNull
  ConfigFileMetaData getMetaData();

  @Nullable
  default com.intellij.psi.PsiFile getPsiFile() {
    return getXmlFile();
  }

  @NotNull
  ConfigFileInfo getInfo();

  boolean isValid();
}
