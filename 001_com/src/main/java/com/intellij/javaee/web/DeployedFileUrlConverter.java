package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * Tells where a source file of a web facet is deployed (registered at com.intellij.javaee.web.deployedFileUrlConverter):
 * its paths in the web application, or null when this converter does not know the file.
 */
public abstract class DeployedFileUrlConverter {
  /**
   * The extension point converters register at.
   */
  public static final ExtensionPointName<DeployedFileUrlConverter> EP_NAME =
    ExtensionPointName.create("com.intellij.javaee.web.deployedFileUrlConverter");

  /**
   * Null means this converter does not know the file, as the class comment states; it is not an
   * empty collection.
   */
  @Nullable
  public abstract Collection<String> getTargetPaths(@NotNull PsiFile sourceFile, @NotNull WebFacet webFacet);
}
