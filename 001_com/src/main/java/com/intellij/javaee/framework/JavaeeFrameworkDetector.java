/*
 * Base for detectors that find a Java EE facet from XML files: subclasses supply the facet type,
 * and createConfiguration turns the detected files into a default configuration of that type with
 * each file registered as a descriptor.
 */
package com.intellij.javaee.framework;

import com.intellij.framework.detection.FacetBasedFrameworkDetector;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetConfiguration;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * Detects a Java EE facet by its standard deployment descriptor; the detected descriptor becomes the facet's descriptor.
 */
public abstract class JavaeeFrameworkDetector<F extends JavaeeFacet, C extends JavaeeFacetConfiguration> extends FacetBasedFrameworkDetector<F, C> {
  protected JavaeeFrameworkDetector(@NotNull String detectorId) {
    super(detectorId);
  }

  @NotNull
  @Override
  public abstract JavaeeFacetType<F, C> getFacetType();

  @NotNull
  @Override
  public FileType getFileType() {
    return XmlFileType.INSTANCE;
  }

  @Override
  protected C createConfiguration(@NotNull Collection<VirtualFile> files) {
    final C configuration = getFacetType().createDefaultConfiguration();
    for (VirtualFile file : files) {
      // Every file is added under the same main-descriptor metadata by its URL, so several
      // detected files all become main descriptors; an empty collection leaves the default
      // configuration unchanged.
      configuration.getDescriptorsConfiguration().addConfigFile(getFacetType().getMainDescriptorMetaData(), file.getUrl());
    }
    return configuration;
  }
}
