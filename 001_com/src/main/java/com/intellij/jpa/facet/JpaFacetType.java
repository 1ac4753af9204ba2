/*
 * Registers the JPA facet type, which builds default configurations that know persistence.xml and
 * orm.xml descriptor metadata, creates JpaFacetImpl instances and accepts only Java modules. The
 * nested JpaFrameworkDetector matches XML files whose root tag is persistence. It then builds a
 * configuration that points at the first matched file.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.framework.detection.FacetBasedFrameworkDetector;
import com.intellij.framework.detection.FileContentPattern;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.persistence.facet.PersistenceFacetType;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.descriptors.ConfigFileMetaDataRegistry;
import com.intellij.util.indexing.FileContent;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaFacetType extends PersistenceFacetType<JpaFacet, JpaFacetConfiguration> {
  public JpaFacetType() {
    // Passes the facet id, the string key "jpa" and the localized display name.
    super(JpaFacet.ID, "jpa", JpaMessages.message("jpa.facet.type.presentable.name"));
  }

  public static JpaFacetType getInstance() {
    // Looks up the registered instance of this facet type instead of constructing a new one.
    return findInstance(JpaFacetType.class);
  }

  public JpaFacetConfiguration createDefaultConfiguration() {
    final ConfigFileFactory factory = ConfigFileFactory.getInstance();
    // Each configuration gets its own registry that knows the persistence.xml and orm.xml
    // metadata.
    ConfigFileMetaDataRegistry metaDataRegistry = factory.createMetaDataRegistry();
    metaDataRegistry.registerMetaData(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA);
    metaDataRegistry.registerMetaData(JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA);
    return new JpaFacetConfigurationImpl(factory.createConfigFileInfoSet(metaDataRegistry));
  }

  public JpaFacet createFacet(@NotNull final Module module, final String name,
                                            @NotNull final JpaFacetConfiguration configuration,
                                            @Nullable final Facet underlyingFacet) {
    return new JpaFacetImpl(this, module, name, configuration, underlyingFacet);
  }

  public boolean isSuitableModuleType(final ModuleType moduleType) {
    return moduleType instanceof JavaModuleType;
  }

  @Nullable
  public Icon getIcon() {
    return JavaeeIcons.JPA_ICON;
  }

  public static class JpaFrameworkDetector extends FacetBasedFrameworkDetector<JpaFacet, JpaFacetConfiguration> {
    public JpaFrameworkDetector() {
      // The key matches the one passed by the facet type constructor.
      super("jpa");
    }

    @Override
    @NotNull
    public FacetType<JpaFacet, JpaFacetConfiguration> getFacetType() {
      return JpaFacetType.getInstance();
    }

    @Override
    protected JpaFacetConfiguration createConfiguration(final Collection<VirtualFile> files) {
      JpaFacetConfiguration configuration = getFacetType().createDefaultConfiguration();
      ConfigFileInfoSet configurationSet = configuration.getDescriptorsConfiguration();
      // Only the first detected file's URL is added, as persistence.xml metadata; orm.xml is known
      // to the registry but nothing is added for it here.
      configurationSet.addConfigFile(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, ContainerUtil.getFirstItem(files).getUrl());
      return configuration;
    }

    @Override
    @NotNull
    public FileType getFileType() {
      return StdFileTypes.XML;
    }

    @Override
    @NotNull
    public ElementPattern<FileContent> createSuitableFilePattern() {
      // Together with getFileType, detection is limited to XML content whose root tag is
      // persistence.
      return FileContentPattern.fileContent().xmlWithRootTag("persistence");
    }
  }
}
