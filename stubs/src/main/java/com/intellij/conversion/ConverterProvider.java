// Stand-in for the host platform: ConverterProvider, offers a converter of old project files, registered as
// <project.converterProvider implementation=".."/>.
package com.intellij.conversion;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class ConverterProvider {
  public static final ExtensionPointName<ConverterProvider> EP_NAME = ExtensionPointName.create("com.intellij.project.converterProvider");
  private final String myId;

  protected ConverterProvider(@NonNls @NotNull String id) {
    myId = id;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public abstract String getConversionDescription();

  @NotNull
  public abstract ProjectConverter createConverter(@NotNull ConversionContext context);
}
