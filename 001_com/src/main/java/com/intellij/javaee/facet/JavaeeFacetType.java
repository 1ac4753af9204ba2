package com.intellij.javaee.facet;

import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.j2ee.appServerIntegrations.impl.AppServerDescriptorsMetaDataRegistryImpl;
import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider;
import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataRegistry;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.descriptors.ConfigFileMetaData;
import org.jetbrains.annotations.NotNull;

/**
 * A kind of Java EE facet: its descriptors (the standard one and those of the application servers) and the artifacts its
 * modules are packaged as.
 */
public abstract class JavaeeFacetType<F extends JavaeeFacet, C extends JavaeeFacetConfiguration> extends FacetType<F, C> {
  /**
   * Each facet type has its own registry, so descriptors registered here are not seen by other
   * facet kinds.
   */
  private final AppServerDescriptorsMetaDataRegistry myDescriptorsMetaDataProvider = new AppServerDescriptorsMetaDataRegistryImpl();
  private final ConfigFileMetaData myMainDescriptor;

  protected JavaeeFacetType(@NotNull FacetTypeId<F> id, @NotNull String stringId, @NotNull String presentableName,
                            @NotNull ConfigFileMetaData mainDescriptor) {
    super(id, stringId, presentableName);
    myMainDescriptor = mainDescriptor;
    // The main descriptor is registered in the constructor, so it is in the registry before
    // anything else is added.
    myDescriptorsMetaDataProvider.registerMetaData(mainDescriptor);
  }

  /** The descriptors of the facet kind: the standard one, and those application server integrations register. */
  @NotNull
  public AppServerDescriptorsMetaDataRegistry getDescriptorsMetaDataProvider() {
    return myDescriptorsMetaDataProvider;
  }

  /** The standard deployment descriptor of the facet kind (ejb-jar.xml, web.xml, application.xml). */
  @NotNull
  public ConfigFileMetaData getMainDescriptorMetaData() {
    return myMainDescriptor;
  }

  /**
   * Artifact type for the packed archive of such modules.
   */
  public abstract ArtifactType getArchiveArtifactType();

  /**
   * Artifact type for the unpacked, exploded layout of such modules.
   */
  public abstract ArtifactType getExplodedArtifactType();
}
