// Stand-in for the host platform: ManifestFileProvider, reads the manifest an archive element holds.
package com.intellij.packaging.elements;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.jar.Manifest;

public class ManifestFileProvider {
  /** The entries of the Class-Path attribute of the element's META-INF/MANIFEST.MF; null when it has none. */
  @Nullable
  public List<String> getClasspathFromManifest(@NotNull CompositePackagingElement<?> element, @NotNull ArtifactType artifactType) {
    for (PackagingElement<?> found : ArtifactUtil.findByRelativePath(element, "META-INF/MANIFEST.MF", null, artifactType)) {
      VirtualFile file = found instanceof FileCopyPackagingElement ? ((FileCopyPackagingElement)found).findFile() : null;
      if (file == null) continue;
      try (InputStream in = file.getInputStream()) {
        String classpath = new Manifest(in).getMainAttributes().getValue("Class-Path");
        return classpath == null ? null : StringUtil.split(classpath.trim(), " ");
      }
      catch (IOException e) {
        return null;
      }
    }
    return null;
  }
}
