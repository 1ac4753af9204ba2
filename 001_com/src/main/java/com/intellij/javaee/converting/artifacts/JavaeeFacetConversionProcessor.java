/*
 * Converts the old packaging settings of a module's web, EJB and Java EE application facets into
 * artifact layouts held by the shared JavaeePackagingConverter. The conversion check,
 * pre-processing and processing all walk the same facet list from getFacetsToConvert: facets whose
 * configuration still has a packaging child. preProcess only registers outputs and included facets
 * with the converter, keyed by facet pointer. process reads those registrations back (exploded
 * artifacts, root and external elements, classpath) while writing each layout, so it relies on
 * pre-processing having run for the facets it links to. FacetPackagingProcessor sends each old
 * container element to the root element, or to the external element for manifest-linked items.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.openapi.util.JDOMExternalizer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.packaging.impl.elements.ManifestFileUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Reads the packaging and build settings of a module's web, EJB and application facets. Pre-processing registers the
 * artifacts each facet builds (exploded directory, archive) and which facets include which; processing fills the
 * layouts and removes the old packaging settings.
 */
public class JavaeeFacetConversionProcessor extends ConversionProcessor<ModuleSettings> {
  /**
   * Values of a facet's type attribute that get converted; facets of any other type are left as
   * they are.
   */
  @NonNls private static final List<String> JAVAEE_FACET_TYPES = Arrays.asList("web", "ejb", "javaeeApplication");
  @NonNls private static final String PACKAGING_ELEMENT = "packaging";
  @NonNls private static final String BUILDING_ELEMENT = "building";
  /**
   * Holds every registration keyed by facet pointer: preProcess writes to it, while process and
   * FacetPackagingProcessor read from it.
   */
  private final JavaeePackagingConverter myConverter;

  public JavaeeFacetConversionProcessor(JavaeePackagingConverter converter) {
    myConverter = converter;
  }

  @Override
  public boolean isConversionNeeded(ModuleSettings moduleSettings) {
    // True while any matching facet still has a packaging element; process removes that element,
    // so an already converted module reports false.
    return !getFacetsToConvert(moduleSettings).isEmpty();
  }

  @Override
  public void preProcess(ModuleSettings moduleSettings) throws CannotConvertException {
    for (Element facet : getFacetsToConvert(moduleSettings)) {
      // The pointer id is the key under which every registration for this facet is stored and
      // later looked up.
      String facetPointer = getFacetPointer(moduleSettings, facet);
      Element building = getConfiguration(facet).getChild(BUILDING_ELEMENT);
      // Without a building element the facet counts as having no output at all; for example
      // "EXPLODED" reads EXPLODED_URL and EXPLODED_ENABLED.
      String explodedPath = building != null ? getOutputPath(building, "EXPLODED", moduleSettings) : null;
      String jarPath = building != null ? getOutputPath(building, "JAR", moduleSettings) : null;
      if (explodedPath != null) {
        myConverter.registerExplodedArtifact(facetPointer, explodedPath);
      }
      if (jarPath != null) {
        // The archive is made from the exploded artifact, which then exists even without an output directory.
        if (explodedPath == null) {
          myConverter.registerExplodedArtifact(facetPointer, null);
        }
        myConverter.registerArchiveArtifact(facetPointer, jarPath);
      }
      // Such a facet gets no exploded artifact, so processFacetLink later merges its layout into
      // whatever includes it instead of linking an artifact.
      if (explodedPath == null && jarPath == null) {
        myConverter.registerFacetWithoutOutput(facetPointer);
      }
      // The packaging child is non-null here because getFacetsToConvert only returns facets that
      // have it; only facet links whose method is not DO_NOT_PACKAGE count as inclusions.
      for (Object child : getConfiguration(facet).getChild(PACKAGING_ELEMENT).getChildren("containerElement")) {
        Element element = (Element)child;
        if ("facet".equals(element.getAttributeValue("type")) && !isNotPackaged(element)) {
          myConverter.registerIncludedFacet(facetPointer, element.getAttributeValue("facetId"));
        }
      }
    }
  }

  @Override
  public void process(ModuleSettings moduleSettings) throws CannotConvertException {
    for (Element facet : getFacetsToConvert(moduleSettings)) {
      String facetPointer = getFacetPointer(moduleSettings, facet);
      Element configuration = getConfiguration(facet);
      // Both elements come from the converter by pointer, so a facet that includes this one
      // through processFacetLink gets the same elements filled here.
      Element root = myConverter.getOrCreateRootElement(facetPointer);
      Element external = myConverter.getOrCreateExternalElement(facetPointer);
      if ("ejb".equals(facet.getAttributeValue("type"))) {
        // an EJB jar holds its module's classes at its root; its packaging settings list only what comes with them
        PackagingConversionUtil.addModuleOutput(root, moduleSettings.getModuleName());
      }
      root.addContent(new Element("element").setAttribute("id", "javaee-facet-resources").setAttribute("facet", facetPointer));
      FacetPackagingProcessor processor = new FacetPackagingProcessor(root, external, moduleSettings, facetPointer);
      // Each packaged module, facet or library link becomes layout elements under root or
      // external; an unknown element type throws CannotConvertException and stops the conversion.
      PackagingConversionUtil.processPackagingElements(configuration.getChild(PACKAGING_ELEMENT), moduleSettings, myConverter.getContext(), processor);

      // Null unless a classpath was created for this pointer, and then no manifest is added or
      // written.
      List<String> classpath = myConverter.getClasspath(facetPointer);
      // The first content root holds the manifest; a module without content roots gets none.
      File dir = ContainerUtil.getFirstItem(moduleSettings.getContentRoots(), null);
      if (classpath != null && dir != null) {
        // The layout copies DIR/META-INF/MANIFEST.MF into the root's META-INF directory, and
        // updateManifestFile then writes the Class-Path into that same file on disk, keeping its
        // other entries.
        Element parent = PackagingConversionUtil.getOrCreateDirectory(root, ManifestFileUtil.MANIFEST_DIR_NAME);
        PackagingConversionUtil.addFileCopy(parent, FileUtil.toSystemIndependentName(dir.getAbsolutePath()) + "/META-INF/MANIFEST.MF", null);
        PackagingConversionUtil.updateManifestFile(dir, classpath, null);
      }
      // Removing the old settings takes the facet out of getFacetsToConvert, so a later pass finds
      // nothing left to convert here.
      configuration.removeChild(PACKAGING_ELEMENT);
    }
  }

  /**
   * Receives the container elements of one facet from processPackagingElements and writes them
   * under the root or external element given to the base class; classpath entries are kept per
   * facet pointer.
   */
  private class FacetPackagingProcessor extends ContainerElementProcessorBase<JavaeePackagingConverter> {
    private final String myFacetPointer;

    private FacetPackagingProcessor(Element root, Element external, ModuleSettings moduleSettings, String facetPointer) {
      super(root, external, moduleSettings, JavaeeFacetConversionProcessor.this.myConverter);
      myFacetPointer = facetPointer;
    }

    @Override
    public void processModuleLink(@NotNull String moduleName, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
      // Example: a module link with JAR_AND_COPY_FILE at "lib/m.jar" puts the module output inside
      // archive m.jar, in directory lib under the root.
      addToClasspath(packagingMethod, outputPath);
      PackagingConversionUtil.addModuleOutput(PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod), moduleName);
    }

    /**
     * An included facet with an exploded artifact is put in as that artifact; otherwise its layout is merged in when
     * all facets are processed. What it places next to itself goes beside it.
     */
    @Override
    public void processFacetLink(@NotNull String facetId, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
      addToClasspath(packagingMethod, outputPath);
      Element parent = PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod);
      // Registered in preProcess; a facet with only an archive output also has one, registered
      // there with a null path.
      if (myConverter.getExplodedArtifact(facetId) != null) {
        PackagingConversionUtil.addArtifact(parent, JavaeePackagingConverter.getArtifactName(facetId, true));
      }
      else {
        myConverter.include(parent, myConverter.getOrCreateRootElement(facetId));
      }
      Element base = packagingMethod.isLinkViaManifest() ? myExternal : myRoot;
      // A trailing slash is trimmed before taking the parent, so "/lib/x.jar/" and "/lib/x.jar"
      // both give directory lib; for manifest-linked facets that directory is under external.
      Element beside = PackagingConversionUtil.getOrCreateDirectory(base, PathUtil.getParentPath(StringUtil.trimEnd(outputPath, "/")));
      myConverter.include(beside, myConverter.getOrCreateExternalElement(facetId));
    }

    @Override
    protected List<String> getOrCreateClasspath() {
      // Keyed by this facet's pointer: the same list that process later reads back with
      // getClasspath.
      return myConverter.getOrCreateClasspath(myFacetPointer);
    }
  }

  /** The web, EJB and application facets of the module that still have old packaging settings. */
  private static List<Element> getFacetsToConvert(ModuleSettings moduleSettings) {
    List<Element> result = new ArrayList<Element>();
    Element facetManager = moduleSettings.getComponentElement("FacetManager");
    // A module without a FacetManager component has nothing to convert.
    if (facetManager == null) return result;
    for (Object child : facetManager.getChildren("facet")) {
      Element facet = (Element)child;
      Element configuration = facet.getChild("configuration");
      // Facets without a configuration, or without packaging in it, are skipped, which keeps
      // getConfiguration(facet).getChild(PACKAGING_ELEMENT) non-null for callers.
      if (JAVAEE_FACET_TYPES.contains(facet.getAttributeValue("type")) && configuration != null && configuration.getChild(PACKAGING_ELEMENT) != null) {
        result.add(facet);
      }
    }
    return result;
  }

  private static Element getConfiguration(Element facet) {
    return facet.getChild("configuration");
  }

  private static String getFacetPointer(ModuleSettings moduleSettings, Element facet) {
    return FacetPointersManager.constructId(moduleSettings.getModuleName(), facet.getAttributeValue("type"), facet.getAttributeValue("name"));
  }

  private static boolean isNotPackaged(Element containerElement) {
    // The first attribute named method decides; with none, the element counts as not packaged, as
    // getMethodById also gives DO_NOT_PACKAGE for an unknown or missing id.
    for (Object child : containerElement.getChildren(OldJavaeeExternalizationConstants.PACKAGING_ELEMENT_ATTRIBUTE)) {
      Element attribute = (Element)child;
      if (OldJavaeeExternalizationConstants.PACKAGING_METHOD_ATTRIBUTE.equals(attribute.getAttributeValue(OldJavaeeExternalizationConstants.PACKAGING_ATTRIBUTE_NAME))) {
        return PackagingMethod.getMethodById(attribute.getAttributeValue(OldJavaeeExternalizationConstants.PACKAGING_ATTRIBUTE_VALUE)) == PackagingMethod.DO_NOT_PACKAGE;
      }
    }
    return true;
  }

  /**
   * The output path of the EXPLODED or JAR build setting (PREFIX_URL), with module macros expanded; null when the
   * setting is missing or PREFIX_ENABLED is "false".
   */
  private String getOutputPath(Element building, @NonNls String prefix, ModuleSettings moduleSettings) {
    String url = JDOMExternalizer.readString(building, prefix + "_URL");
    // A missing ENABLED flag counts as enabled; only the literal "false" turns the output off.
    if (StringUtil.isEmpty(url) || "false".equals(JDOMExternalizer.readString(building, prefix + "_ENABLED"))) return null;
    // The URL is turned into a path first, then the converter replaces the module macros in it.
    return myConverter.expandModuleMacros(VfsUtil.urlToPath(url), moduleSettings);
  }
}
