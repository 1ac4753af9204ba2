/*
 * Rewrites run configurations that still hold JAVAEE_FACET children into artifact-based deployment
 * settings. isConversionNeeded reports whether any configuration has such a child, and process
 * runs convertRunConfiguration on each configuration. Each facet entry whose DEPLOY option is true
 * becomes a deployment item named after its artifact, using
 * JavaeePackagingConverter.getArtifactName. Those artifacts are added to the configuration's
 * BuildArtifacts before-launch option, and the old elements are replaced by the serialized
 * deployment state.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.RunManagerSettings;
import com.intellij.ide.impl.convert.JDomConvertingUtil;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;

public class JavaeeRunConfigurationsConverter extends ConversionProcessor<RunManagerSettings> {
  @NonNls private static final String DEPLOY_OPTION = "DEPLOY";
  private final JavaeePackagingConverter myConverter;

  public JavaeeRunConfigurationsConverter(JavaeePackagingConverter converter) {
    myConverter = converter;
  }

  @Override
  public boolean isConversionNeeded(RunManagerSettings runManagerSettings) {
    for (Element configuration : runManagerSettings.getRunConfigurations()) {
      if (!configuration.getChildren("JAVAEE_FACET").isEmpty()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void process(RunManagerSettings runManagerSettings) throws CannotConvertException {
    for (Element configuration : runManagerSettings.getRunConfigurations()) {
      convertRunConfiguration(configuration);
    }
  }

  private void convertRunConfiguration(Element configuration) {
    // Configurations with no JAVAEE_FACET child are left unchanged.
    final List<Element> elements = JDOMUtil.getChildren(configuration, "JAVAEE_FACET");
    if (elements.isEmpty()) {
      return;
    }

    final List<String> artifactsToDeploy = new ArrayList<String>();
    final DeploymentSettingsImpl.DeploymentSettingsState deploymentState = new DeploymentSettingsImpl.DeploymentSettingsState();
    for (Element element : elements) {
      // Boolean.parseBoolean yields false for a missing option or any text other than "true" in
      // any case, so such entries are skipped and produce no deployment item.
      if (!Boolean.parseBoolean(JDomConvertingUtil.getOptionValue(element, DEPLOY_OPTION))) {
        continue;
      }

      DeploymentSettingsImpl.ArtifactDeploymentSettingsState state = new DeploymentSettingsImpl.ArtifactDeploymentSettingsState();
      String facetId = element.getAttributeValue("FACET_ID");
      String deploymentSource = element.getAttributeValue("DEPLOYMENT_SOURCE_NAME");
      // A DEPLOYMENT_SOURCE_NAME of "exploded" selects the exploded name, e.g. "m:f exploded"; any
      // other value, or none, selects the archive name "m:f".
      final String artifactName = JavaeePackagingConverter.getArtifactName(facetId, "exploded".equals(deploymentSource));
      artifactsToDeploy.add(artifactName);
      state.myArtifactName = artifactName;

      // The new settings keep the entry's other attributes and children but drop the facet id,
      // source name and DEPLOY option, which are now carried by the artifact name and the build
      // list.
      Element settings = new Element("settings");
      JDomConvertingUtil.copyAttributes(element, settings);
      settings.removeAttribute("DEPLOYMENT_SOURCE_NAME");
      settings.removeAttribute("FACET_ID");
      JDomConvertingUtil.copyChildren(element, settings);
      JDomConvertingUtil.removeChildren(settings, JDomConvertingUtil.createOptionElementFilter(DEPLOY_OPTION));
      state.setSettings(settings);

      deploymentState.getDeploymentItems().add(state);
    }

    if (!artifactsToDeploy.isEmpty()) {
      // An existing method element and BuildArtifacts option are reused; the option is forced to
      // enabled and gets one artifact child per deployed artifact, in entry order.
      Element methodElement = configuration.getChild("method");
      if (methodElement == null) {
        methodElement = new Element("method");
        configuration.addContent(methodElement);
      }

      Element buildArtifactsOption = JDomConvertingUtil.findChild(methodElement, JDomConvertingUtil.createOptionElementFilter("BuildArtifacts"));
      if (buildArtifactsOption == null) {
        buildArtifactsOption = JDomConvertingUtil.createOptionElement("BuildArtifacts", "true");
        methodElement.addContent(buildArtifactsOption);
      }
      buildArtifactsOption.setAttribute("enabled", "true");
      for (String artifactName : artifactsToDeploy) {
        Element artifactElement = new Element("artifact");
        artifactElement.setAttribute("name", artifactName);
        buildArtifactsOption.addContent(artifactElement);
      }
    }
    // The old facet entries and the "deployment" child are removed even when nothing was deployed,
    // and the new state is written with default-valued fields left out.
    configuration.removeChildren("JAVAEE_FACET");
    configuration.removeChild("deployment");
    configuration.addContent(XmlSerializer.serialize(deploymentState, new SkipDefaultValuesSerializationFilters()));
  }
}
