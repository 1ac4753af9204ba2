/*
 * Holds JPA facet settings and persists them to and from a JDOM element: a validation flag, the
 * default provider name, a map from persistence unit to data source, and a set of descriptor
 * config files. readExternal and writeExternal use the same keys and tags in the same order, so
 * stored state round-trips. createEditorTabs builds the settings tab together with a JPA library
 * validator registered with the validators manager.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetEditorsFactory;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.facet.ui.libraries.FacetLibrariesValidator;
import com.intellij.facet.ui.libraries.FacetLibrariesValidatorDescription;
import com.intellij.jpa.JpaVersion;
import com.intellij.jpa.facet.ui.JpaGeneralEditorTab;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizer;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.descriptors.ConfigFileInfoSet;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;

public class JpaFacetConfigurationImpl implements JpaFacetConfiguration {
  @NonNls
  private static final String DATASOURCE_MAPPING = "datasource-mapping";
  @NonNls
  private static final String FACTORY_ENTRY = "factory-entry";
  @NonNls
  private static final String VALIDATION_ENABLED = "validation-enabled";
  @NonNls
  private static final String PROVIDER_NAME = "provider-name";

  /**
   * Stays true until readExternal overwrites it from stored state.
   */
  private boolean myValidationEnabled = true ; // turned on by default
  private String myDefaultProviderName;
  /**
   * getUnitToDataSourceMap returns this live map, so callers edit it directly, and readExternal
   * fills it through readMap.
   */
  private final Map<String, String> myUnitToDataSourceMap = new HashMap<>();
  private final ConfigFileInfoSet myDescriptorsConfiguration;

  public JpaFacetConfigurationImpl(ConfigFileInfoSet descriptorsConfiguration) {
    myDescriptorsConfiguration = descriptorsConfiguration;
  }

  @Override
  public ConfigFileInfoSet getDescriptorsConfiguration() {
    return myDescriptorsConfiguration;
  }

  @Override
  public FacetEditorTab[] createEditorTabs(final FacetEditorContext editorContext, FacetValidatorsManager validatorsManager) {
    final JpaFacet facet = (JpaFacet)editorContext.getFacet();
    final Module module = facet.getModule();
    final Project project = module.getProject();
    final DumbService dumbService = DumbService.getInstance(project);
    // Alternative resolve is switched on while the JPA version and library infos are computed, and
    // the finally block switches it off even if creating the validator throws.
    dumbService.setAlternativeResolveEnabled(true);
    try {
      final JpaVersion jpaVersion = JpaUtil.getJpaVersion(facet);
      final FacetLibrariesValidator validator = FacetEditorsFactory.getInstance().createLibrariesValidator(JpaUtil.getJpaLibraryInfos(jpaVersion),
                                                                                                          new FacetLibrariesValidatorDescription(
                                                                                                            jpaVersion.getVersionTitle()),
                                                                                                          editorContext, validatorsManager);
      // The validator is registered without any UI components attached.
      validatorsManager.registerValidator(validator, new JComponent[0]);
      return new FacetEditorTab[]{new JpaGeneralEditorTab(this, editorContext, validator)};
    }
    finally {
      dumbService.setAlternativeResolveEnabled(false);
    }
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    myValidationEnabled = JDOMExternalizer.readBoolean(element, VALIDATION_ENABLED);
    myDefaultProviderName = JDOMExternalizer.readString(element, PROVIDER_NAME);
    // Each map entry is stored under the DATASOURCE_MAPPING element with the FACTORY_ENTRY tag,
    // matching what writeExternal writes.
    JDOMExternalizer.readMap(element, myUnitToDataSourceMap, DATASOURCE_MAPPING, FACTORY_ENTRY);
    // Descriptor files are read from the same element after the facet's own fields.
    myDescriptorsConfiguration.readExternal(element);
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    JDOMExternalizer.write(element, VALIDATION_ENABLED, myValidationEnabled);
    JDOMExternalizer.write(element, PROVIDER_NAME, myDefaultProviderName);
    JDOMExternalizer.writeMap(element, myUnitToDataSourceMap, DATASOURCE_MAPPING, FACTORY_ENTRY);
    myDescriptorsConfiguration.writeExternal(element);
  }

  @Override

  public Map<String, String> getUnitToDataSourceMap() {
    return myUnitToDataSourceMap;
  }

  @Override
  public String getDefaultJPAProviderName() {
    return myDefaultProviderName;
  }

  @Override
  public void setDefaultJPAProviderName(String providerName) {
    myDefaultProviderName = providerName;
  }
}
