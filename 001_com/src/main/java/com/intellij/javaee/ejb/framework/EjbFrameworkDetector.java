/*
 * Recognises existing EJB modules and configures the facets created for them. The detector names
 * itself "ejb" and matches deployment descriptors whose file name and root tag identify an ejb-jar
 * file. When a facet is set up, the module's source root URLs become the facet's source roots,
 * replacing whatever list the configuration held.
 */
package com.intellij.javaee.ejb.framework;

import com.intellij.framework.FrameworkType;
import com.intellij.framework.detection.FileContentPattern;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfiguration;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.framework.JavaeeFrameworkDetector;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.patterns.ElementPattern;
import com.intellij.util.indexing.FileContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbFrameworkDetector extends JavaeeFrameworkDetector<EjbFacet, EjbFacetConfiguration> {
  public EjbFrameworkDetector() {
    super("ejb");
  }

  @NotNull
  @Override
  public ElementPattern<FileContent> createSuitableFilePattern() {
    // A file matches only when both conditions hold: its name equals the descriptor file name from
    // EjbRootDescriptor.EJB_JAR_META_DATA, and it is XML with the root tag "ejb-jar".
    return FileContentPattern.fileContent().withName(EjbRootDescriptor.EJB_JAR_META_DATA.getFileName()).
      xmlWithRootTag("ejb-jar");
  }

  @Override
  public void setupFacet(@NotNull EjbFacet facet, ModifiableRootModel model) {
    // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList before being
    // stored. The cast assumes the facet's configuration is an EjbFacetConfigurationImpl; any
    // other implementation throws ClassCastException.
    List<String> sourceRoots = Arrays.asList(model.getSourceRootUrls(false));
    ((EjbFacetConfigurationImpl)facet.getConfiguration()).setSourceRoots(new ArrayList<String>(sourceRoots));
  }

  @Override
  @NotNull
  public EjbFacetType getFacetType() {
    return EjbFacetType.getInstance();
  }

  public FrameworkType getFrameworkType() {
    return EjbFrameworkType.getInstance();
  }
}
