/*
 * Converts a project's module files and run configurations using one JavaeeConvertingContext
 * shared by both processors. The module processor registers each old Java EE module's facet type
 * in preProcess and rewrites the module in process. The rewrite, and the run configuration
 * conversion, read module types only from the context, so preProcess must have run over every
 * module before any of them is processed; otherwise references to other modules would be left
 * unconverted.
 */
package com.intellij.javaee.converting;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.ProjectConverter;
import com.intellij.conversion.RunManagerSettings;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;

import org.jdom.Element;

public class JavaeeProjectConverter extends ProjectConverter {
  /**
   * Declared on the outer class so the inner processors share the same registrations.
   */
  private JavaeeConvertingContext myContext = new JavaeeConvertingContext();

  public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
    return new MyModuleConverter();
  }

  public ConversionProcessor<RunManagerSettings> createRunConfigurationsConverter() {
    return new MyRunConfigurationsConverter();
  }

  private class MyModuleConverter extends ConversionProcessor<ModuleSettings> {
    @Override
    public boolean isConversionNeeded(ModuleSettings moduleSettings) {
      // Decided from the module's own type attribute, while process itself reads the type from the
      // context.
      return JavaeeModuleConvertingUtil.getFacetType(moduleSettings.getRootElement()) != null;
    }

    @Override
    public void preProcess(ModuleSettings moduleSettings) {
      FacetTypeId<? extends JavaeeFacet> type = JavaeeModuleConvertingUtil.getFacetType(moduleSettings.getRootElement());
      if (type != null) {
        String moduleName = moduleSettings.getModuleName();
        myContext.registerModule(moduleName, type);
      }
    }

    @Override
    public void process(ModuleSettings moduleSettings) {
      JavaeeModuleConvertingUtil.convertRootElement(moduleSettings.getRootElement(), moduleSettings.getModuleName(), myContext);
    }
  }

  private class MyRunConfigurationsConverter extends ConversionProcessor<RunManagerSettings> {
    @Override
    public boolean isConversionNeeded(final RunManagerSettings settings) {
      // A single run configuration with a J2EE_MODULE child is enough to trigger conversion of all
      // run configurations.
      for (Element element : settings.getRunConfigurations()) {
        if (JavaeeRunConfigurationConvertingUtil.isConversionNeeded(element)) {
          return true;
        }
      }
      return false;
    }

    @Override
    public void process(final RunManagerSettings settings) throws CannotConvertException {
      for (Element element : settings.getRunConfigurations()) {
        JavaeeRunConfigurationConvertingUtil.convertRunConfiguration(element, myContext);
      }
    }
  }
}
