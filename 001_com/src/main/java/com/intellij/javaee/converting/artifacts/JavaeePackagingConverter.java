/*
 * Collects artifact definitions for each facet while a project's JavaEE packaging settings are
 * converted to artifacts, then writes them out at the end. The module and run-configuration
 * processors it creates receive this instance and fill shared maps keyed by facet pointer strings
 * through the register, include and getOrCreate methods. preProcessingFinished adds exploded
 * artifacts for shared facets and for facets with no output. postProcessingFinished merges
 * included packaging elements into their parents, gives every exploded artifact its root element
 * and saves all artifacts. An exploded artifact registered after postProcessingFinished gets no
 * root and is not saved, so the two finishing calls must come last.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.RunManagerSettings;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.util.PathUtil;

import gnu.trove.TObjectIntHashMap;
import gnu.trove.TObjectIntProcedure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.serialization.artifact.ArtifactState;

public class JavaeePackagingConverter extends AbstractPackagingConverter {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.converting.artifacts.JavaeePackagingConverter");
  /**
   * Exploded artifact states keyed by facet pointer; registering the same pointer again replaces
   * the earlier state.
   */
  private Map<String, ArtifactState> myExplodedArtifacts = new HashMap<String, ArtifactState>();
  /**
   * Archive artifact states keyed by facet pointer; unlike exploded ones, their root element is
   * already set when they are registered.
   */
  private Map<String, ArtifactState> myArchiveArtifacts = new HashMap<String, ArtifactState>();
  /**
   * Packaging root elements per facet pointer, created lazily and attached to the exploded
   * artifacts in postProcessingFinished.
   */
  private Map<String, Element> myRootElements = new HashMap<String, Element>();
  /**
   * Lazily created holder elements named "temp" per facet pointer; this class only stores and
   * returns them.
   */
  private Map<String, Element> myExternalElements = new HashMap<String, Element>();
  /**
   * Number of times each facet pointer was registered as included in another facet, read by
   * preProcessingFinished.
   */
  private TObjectIntHashMap<String> myFacet2InclusionsCount = new TObjectIntHashMap<String>();
  /**
   * Parent element mapped to the elements recorded as included in it; merged in
   * postProcessingFinished.
   */
  private MultiValuesMap<Element, Element> myIncludedElements = new MultiValuesMap<Element, Element>(true);
  private Map<String, List<String>> myClasspathMap = new HashMap<String, List<String>>();
  private Set<String> myFacetsWithoutOutput = new HashSet<String>();

  public JavaeePackagingConverter(ConversionContext context) {
    super(context);
  }

  public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
    return new JavaeeFacetConversionProcessor(this);
  }

  public ConversionProcessor<RunManagerSettings> createRunConfigurationsConverter() {
    return new JavaeeRunConfigurationsConverter(this);
  }

  /**
   * A null explodedPath leaves the artifact's output path unset.
   */
  public void registerExplodedArtifact(final String facetPointer, @Nullable String explodedPath) {
    myExplodedArtifacts.put(facetPointer, createArtifactState(facetPointer, true, explodedPath));
  }

  /**
   * Name and type both come from the pointer; a facet type that is not web, ejb or
   * javaeeApplication raises AssertionError.
   */
  private static ArtifactState createArtifactState(String facetPointer, final boolean exploded, @Nullable String outputPath) {
    ArtifactState state = new ArtifactState();
    state.setName(getArtifactName(facetPointer, exploded));
    state.setArtifactType(getArtifactType(FacetPointersManager.getFacetType(facetPointer), exploded));
    if (outputPath != null) {
      state.setOutputPath(outputPath);
    }
    return state;
  }

  /**
   * Example: module "m" and facet "f" give "m:f exploded" when exploded and "m:f" otherwise;
   * JavaeeRunConfigurationsConverter builds the same names, so the two must stay in step.
   */
  public static String getArtifactName(String facetPointer, boolean exploded) {
    return FacetPointersManager.getModuleName(facetPointer) + ":" + FacetPointersManager.getFacetName(facetPointer) + (exploded ? " exploded" : "");
  }

  private static String getArtifactType(final String facetType, final boolean exploded) {
    if ("web".equals(facetType)) {
      return exploded ? "exploded-war" : "war";
    }
    if ("ejb".equals(facetType)) {
      return exploded ? "exploded-ejb" : "ejb-jar";
    }
    if ("javaeeApplication".equals(facetType)) {
      return exploded ? "exploded-ear" : "ear";
    }
    throw new AssertionError(facetType + " is not JavaEE facet type");
  }

  /**
   * Example: jarPath "out/app.war" gives output path "out" and an archive root "app.war" whose
   * only content is a reference to the artifact "m:f exploded".
   */
  public void registerArchiveArtifact(@NotNull String facetPointer, @NotNull String jarPath) throws CannotConvertException {
    final String outputPath = PathUtil.getParentPath(jarPath);
    ArtifactState state = createArtifactState(facetPointer, false, outputPath);
    Element root = PackagingConversionUtil.createDirectoryOrArchive(PathUtil.getFileName(jarPath), true);
    PackagingConversionUtil.addArtifact(root, getArtifactName(facetPointer, true));
    state.setRootElement(root);
    myArchiveArtifacts.put(facetPointer, state);
  }

  @Nullable
  public ArtifactState getExplodedArtifact(final String facetPointer) {
    return myExplodedArtifacts.get(facetPointer);
  }

  /**
   * Trove's increment changes only keys that are already present, so a new key is first put with
   * 0; after the first inclusion the count is 1.
   */
  public void registerIncludedFacet(final String parentFacetPointer, final String includedFacetPointer) {
    if (!myFacet2InclusionsCount.contains(includedFacetPointer)) {
      myFacet2InclusionsCount.put(includedFacetPointer, 0);
    }
    myFacet2InclusionsCount.increment(includedFacetPointer);
    LOG.debug("Facet " + includedFacetPointer + " is included in " + parentFacetPointer);
  }

  /**
   * A facet counted in two or more parents gets its own exploded artifact with no output path,
   * unless one already exists; a facet included once gets none from this loop.
   */
  public void preProcessingFinished() {
    myFacet2InclusionsCount.forEachEntry(new TObjectIntProcedure<String>() {
      public boolean execute(String facetPointer, int count) {
        if (count >= 2 && !myExplodedArtifacts.containsKey(facetPointer)) {
          LOG.debug(facetPointer + " facet is included in " + count + " facets so exploded artifact will be created for it");
          registerExplodedArtifact(facetPointer, null);
        }
        return true;
      }
    });
    // A facet registered as having no output and never included anywhere also gets an exploded
    // artifact, so it is not left without any artifact.
    for (String facetPointer : myFacetsWithoutOutput) {
      if (!myFacet2InclusionsCount.containsKey(facetPointer) && !myExplodedArtifacts.containsKey(facetPointer)) {
        LOG.debug(facetPointer + " is not included into any facet and doesn't have output specified so exploded artifact will be created");
        registerExplodedArtifact(facetPointer, null);
      }
    }
  }

  public void postProcessingFinished() throws CannotConvertException {
    Set<Element> parentsSet = myIncludedElements.keySet();
    // The keys are copied into an array so the loop does not walk the live key set while
    // addChildElements, which receives the map itself, works on it.
    Element[] parents = parentsSet.toArray(new Element[parentsSet.size()]);
    for (Element parent : parents) {
      Collection<Element> included = myIncludedElements.get(parent);
      if (included != null) {
        for (Element element : included) {
          PackagingConversionUtil.addChildElements(parent, element, myIncludedElements);
        }
      }
    }
    // Each exploded artifact gets the root built for its facet, or a new empty root if no
    // processor built one.
    for (Map.Entry<String, ArtifactState> entry : myExplodedArtifacts.entrySet()) {
      entry.getValue().setRootElement(getOrCreateRootElement(entry.getKey()));
    }

    // Exploded artifacts are saved before archive artifacts.
    saveArtifacts(myExplodedArtifacts.values());
    saveArtifacts(myArchiveArtifacts.values());
  }

  public Element getOrCreateRootElement(final String facetPointer) {
    Element element = myRootElements.get(facetPointer);
    if (element == null) {
      element = PackagingConversionUtil.createArtifactRoot();
      myRootElements.put(facetPointer, element);
    }
    return element;
  }

  public Element getOrCreateExternalElement(final String facetPointer) {
    Element element = myExternalElements.get(facetPointer);
    if (element == null) {
      element = new Element("temp");
      myExternalElements.put(facetPointer, element);
    }
    return element;
  }

  /**
   * Only records the pair; the included element's children reach the parent in
   * postProcessingFinished.
   */
  public void include(final Element parent, final Element included) {
    myIncludedElements.put(parent, included);
  }

  /**
   * Returns null when no classpath was created for the facet, unlike getOrCreateClasspath.
   */
  public List<String> getClasspath(final String facetPointer) {
    return myClasspathMap.get(facetPointer);
  }

  public List<String> getOrCreateClasspath(final String facetPointer) {
    List<String> classpath = myClasspathMap.get(facetPointer);
    if (classpath == null) {
      classpath = new ArrayList<String>();
      myClasspathMap.put(facetPointer, classpath);
    }
    return classpath;
  }

  public void registerFacetWithoutOutput(final String facetPointer) {
    myFacetsWithoutOutput.add(facetPointer);
  }
}
