/*
 * Registers the conversion step "javaee-module-to-facets", which replaces old Java EE modules with
 * facets. Each createConverter call returns a new JavaeeProjectConverter, so every conversion
 * starts with an empty module-to-facet context.
 */
package com.intellij.javaee.converting;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ProjectConverter;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JavaeeModulesConverterProvider extends ConverterProvider {
  @NonNls public static final String PROVIDER_ID = "javaee-module-to-facets";

  public JavaeeModulesConverterProvider() {
    super(PROVIDER_ID);
  }

  @NotNull
  public String getConversionDescription() {
    return "JavaEE Modules will be replaced by Facets";
  }

  @NotNull
  public ProjectConverter createConverter(@NotNull ConversionContext context) {
    return new JavaeeProjectConverter();
  }

}
