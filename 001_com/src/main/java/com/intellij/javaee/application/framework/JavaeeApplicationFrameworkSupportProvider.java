/*
 * Supplies the add-framework-support entry for Java EE applications. The base class gets the
 * application facet type and descriptor metadata, the framework type links back to the Java EE
 * application framework, and the settings panel is built from the caller's model.
 */
package com.intellij.javaee.application.framework;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.framework.JavaeeFrameworkSupportProviderBase;
import com.intellij.packaging.elements.CompositePackagingElement;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationFrameworkSupportProvider extends JavaeeFrameworkSupportProviderBase<JavaeeApplicationFacet> {
  public JavaeeApplicationFrameworkSupportProvider() {
    super(JavaeeApplicationFacetType.getInstance(), DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA, "");
  }

  @NotNull
  public FrameworkTypeEx getFrameworkType() {
    return JavaeeApplicationFrameworkType.getInstance();
  }

  @NotNull
  public FrameworkSupportInModuleConfigurable createConfigurable(@NotNull FrameworkSupportModel model) {
    // Returns a new configurable on each call, bound to the model passed in.
    return new JavaeeFrameworkSupportConfigurable(model);
  }

  /**
   * Overrides the base hook with an empty body, so nothing is added under the packaging root for
   * this facet.
   */
  protected void addPackagingElements(JavaeeFacet facet, CompositePackagingElement<?> rootElement) {
  }
}
