/*
 * Creates the descriptor set once from a metadata provider and reads and writes it through a child
 * of the facet's configuration element.
 */
package com.intellij.javaee.facet;

import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps the descriptors of a Java EE facet and saves them as &lt;descriptors&gt; in the facet's configuration element.
 */
public abstract class JavaeeFacetConfigurationBase implements JavaeeFacetConfiguration {
  private final ConfigFileInfoSet myDescriptors;

  protected JavaeeFacetConfigurationBase(@NotNull ConfigFileMetaDataProvider metaDataProvider) {
    myDescriptors = ConfigFileFactory.getInstance().createConfigFileInfoSet(metaDataProvider);
  }

  @NotNull
  public ConfigFileInfoSet getDescriptorsConfiguration() {
    return myDescriptors;
  }

  public void readExternal(final Element element) throws InvalidDataException {
    final Element descriptors = element.getChild("descriptors");
    // Without that child, the set keeps what it already holds, such as the empty set made in the
    // constructor.
    if (descriptors != null) {
      myDescriptors.readExternal(descriptors);
    }
  }

  public void writeExternal(final Element element) throws WriteExternalException {
    final Element descriptors = new Element("descriptors");
    myDescriptors.writeExternal(descriptors);
    // Each call appends a new child, so writing twice into the same element leaves two descriptors
    // children.
    element.addContent(descriptors);
  }
}
