/*
 * Registers the conversion that replaces modules' Build Jar settings with artifacts, under the id
 * passed to the superclass, and creates a fresh JarPackagingConverter for each conversion context
 * it is given.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ProjectConverter;

import org.jetbrains.annotations.NotNull;

public class JarPackagingConverterProvider extends ConverterProvider {
  public JarPackagingConverterProvider() {
    super("build-jar-settings-to-artifacts");
  }

  @NotNull
  public String getConversionDescription() {
    return "Build Jar settings of modules will be replaced by artifacts";
  }

  @NotNull
  public ProjectConverter createConverter(@NotNull ConversionContext context) {
    return new JarPackagingConverter(context);
  }
}
