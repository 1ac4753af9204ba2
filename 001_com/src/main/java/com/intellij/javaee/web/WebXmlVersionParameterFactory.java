/*
 * Supplies the WEB_XML_VERSION parameter for project templates. Its input field is a combo box
 * listing the web facet framework versions, followed by a no-descriptor choice. The field also
 * exports WEB_XML_VERSION_FILE, derived from the selection, which the template processor puts into
 * the schema file name. It drops web.xml from the generated files when no descriptor is chosen. An
 * existing value is detected from the first web facet of the project's first module.
 */
package com.intellij.javaee.web;

import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.ide.util.projectWizard.ProjectTemplateParameterFactory;
import com.intellij.ide.util.projectWizard.WizardInputField;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetFrameworkSupportProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public class WebXmlVersionParameterFactory extends ProjectTemplateParameterFactory{
  public static final String WEB_XML_VERSION = "WEB_XML_VERSION";
  /**
   * Extra combo entry meaning "generate no web.xml", checked by acceptFile.
   */
  public static final String NO_DESCRIPTOR = "<no descriptor>";
  static final String WEB_XML_VERSION_FILE = "WEB_XML_VERSION_FILE";

  public String getParameterId() {
    return WEB_XML_VERSION;
  }

  @Nullable
  public WizardInputField createField(String defaultValue) {
    return new WizardInputField(getParameterId(), defaultValue) {
      final ComboBox myComboBox;

      {
        myComboBox = new ComboBox();
        // Items keep the provider's version order, and the last version flagged as default becomes
        // the preselected one.
        final List<FrameworkVersion> versions = new WebFacetFrameworkSupportProvider().getVersions();
        String defaultVersion = null;
        for (FrameworkVersion version : versions) {
          myComboBox.addItem(version.getVersionName());
          if (version.isDefault()) {
            defaultVersion = version.getVersionName();
          }
        }
        myComboBox.addItem(NO_DESCRIPTOR);
        // If no version is flagged default, defaultVersion stays null and the combo is left with
        // null as its selected item.
        myComboBox.setSelectedItem(defaultVersion);
      }

      public String getLabel() {
        return "Descriptor \u001bVersion";
      }

      public JComponent getComponent() {
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(myComboBox, BorderLayout.WEST);
        return panel;
      }

      // The selected item is returned as is, which may be NO_DESCRIPTOR.
      public String getValue() {
        return (String)myComboBox.getSelectedItem();
      }

      @Override
      public Map<String, String> getValues() {
        final HashMap<String, String> map = new HashMap<>();
        map.putAll(super.getValues());
        // Dots become underscores, so a selection of "2.5" yields "2_5" and schema name
        // web-app_2_5.xsd; NO_DESCRIPTOR passes through unchanged because it has no dots.
        map.put(WEB_XML_VERSION_FILE, getValue().replace('.', '_'));
        return map;
      }

      public boolean acceptFile(final File file) {
        // Every file except web.xml is accepted; web.xml is rejected only when NO_DESCRIPTOR is
        // selected.
        return !"web.xml".equals(file.getName()) || !NO_DESCRIPTOR.equals(getValue());
      }

      public void setValue(String value) {
        myComboBox.setSelectedItem(value);
      }
    };
  }

  @Nullable
  public String detectParameterValue(Project project) {
    // Only the first module is inspected, and the project must have at least one module or the
    // array access throws.
    final Module module = ModuleManager.getInstance(project).getModules()[0];
    final Collection<WebFacet> instances = WebFacet.getInstances(module);
    if (!instances.isEmpty()) {
      // With several web facets, only the first one returned decides the version; a facet without
      // a root or an empty facet list gives null.
      WebFacet facet = instances.iterator().next();
      final WebApp webApp = facet.getRoot();
      if (webApp != null) {
        return webApp.getVersion().getStringValue();
      }
    }
    return null;
  }
}
