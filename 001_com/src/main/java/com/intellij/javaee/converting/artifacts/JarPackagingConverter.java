/*
 * Supplies the per-module processor that reads each module's Build Jar settings; the processor is
 * given this converter, along with its context and its artifact saving.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;

/**
 * Converts the modules' "Build Jar" settings into plain artifacts.
 */
public class JarPackagingConverter extends AbstractPackagingConverter {
  public JarPackagingConverter(ConversionContext context) {
    super(context);
  }

  public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
    return new ModuleJarSettingsConversionProcessor(this);
  }
}
