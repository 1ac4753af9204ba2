package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ModuleSettings;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import static com.intellij.javaee.converting.artifacts.OldJavaeeExternalizationConstants.*;

/**
 * Turns the packaged items of one old packaging setting into elements of an artifact layout: myRoot is the layout's
 * root, myExternal holds what the old setting placed next to the artifact. Items linked via the manifest are named in
 * the classpath the subclass keeps.
 */
public abstract class ContainerElementProcessorBase<C extends AbstractPackagingConverter> {
  protected final Element myRoot;
  protected final Element myExternal;
  protected final ModuleSettings myModuleSettings;
  protected final C myConverter;

  protected ContainerElementProcessorBase(Element root, Element external, ModuleSettings moduleSettings, C converter) {
    myRoot = root;
    myExternal = external;
    myModuleSettings = moduleSettings;
    myConverter = converter;
  }

  /**
   * Subclasses decide where and how a module's output is placed.
   */
  public abstract void processModuleLink(@NotNull String moduleName, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod);

  /** Only Java EE facets include other facets; other settings ignore such links. */
  public void processFacetLink(@NotNull String facetId, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
  }

  /** A named library stays a library element; a module library (urls only) becomes copies of its files. */
  public void processLibraryLink(@NotNull Element libraryLink, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod,
                                 @NotNull ModuleSettings moduleSettings, @NotNull ConversionContext context) {
    // Recorded in the manifest class path first, whatever kind of library it is.
    addToClasspath(packagingMethod, outputPath);
    // The parent lies under the root or the external element, by packaging method, and is created
    // along the output path.
    Element parent = PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod);
    String name = libraryLink.getAttributeValue(LIBRARY_LINK_NAME_ATTRIBUTE);
    String level = libraryLink.getAttributeValue(LIBRARY_LINK_LEVEL_ATTRIBUTE);
    // A library with a name and a level other than "module" stays a library element; with no level
    // it counts as a project library.
    if (!StringUtil.isEmpty(name) && !"module".equals(level)) {
      PackagingConversionUtil.addLibrary(parent, StringUtil.notNullize(level, "project"), name);
    }
    else {
      // A module library, or one without a name, becomes copies of its files.
      PackagingConversionUtil.addLibraryFiles(parent, libraryLink, moduleSettings, context);
    }
  }

  /** An item linked via the manifest is named in the Class-Path by its output path, relative to the artifact's parent. */
  protected void addToClasspath(@NotNull PackagingMethod packagingMethod, @NotNull String outputPath) {
    if (packagingMethod.isLinkViaManifest()) {
      // One leading slash is dropped: "/lib/a.jar" becomes "lib/a.jar".
      getOrCreateClasspath().add(StringUtil.trimStart(outputPath, "/"));
    }
  }

  /**
   * Returns the classpath list the subclass keeps, creating it if needed; addToClasspath only adds
   * to it.
   */
  protected abstract List<String> getOrCreateClasspath();
}
