/*
 * An EJB facet that gets ejb-jar.xml's model from its descriptor container and keeps a single
 * annotation model for the module. Descriptor handling, listeners, modification tracking and the
 * facet's root files are passed on to a common part that is disposed together with the facet.
 * getAnnotationRoot uses the XML model's metadata-complete flag, version and DOCTYPE to decide
 * whether annotations count. getMergedRoot combines the two models, or returns one of them alone
 * when the other is absent.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.Facet;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.facet.JavaeeFacetCommonPart;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.facet.JavaeeFacetListener;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.model.annotations.ejb.EjbRootElementImpl;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.xml.DomService;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public class EjbFacetImpl extends EjbFacet implements JavaeeFacetEx {
  private final JavaeeFacetCommonPart myCommonPart;
  private final EjbRootElementImpl myAnnotationRoot;

  public EjbFacetImpl(@NotNull EjbFacetType facetType, @NotNull Module module, String name, @NotNull EjbFacetConfiguration configuration,
                      Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
    myCommonPart = new JavaeeFacetCommonPart(this, facetType.getDescriptorsMetaDataProvider(), configuration.getDescriptorsConfiguration());
    // Registering the common part under this facet means the facet's disposal also disposes it and
    // its descriptor tracking.
    Disposer.register(this, myCommonPart);
    // Built once per facet and returned by every later call, so all callers share one annotation
    // model.
    myAnnotationRoot = new EjbRootElementImpl(this);
  }

  public void onFacetChanged() {
  }

  @NotNull
  public ConfigFileContainer getDescriptorsContainer() {
    return myCommonPart.getDescriptorsContainer();
  }

  public JavaeeFacetCommonPart getCommonPart() {
    return myCommonPart;
  }

  @NotNull
  public ModificationTracker getModificationTracker() {
    return myCommonPart.getModificationTracker();
  }

  public void addFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.addListener(listener);
  }

  public void removeFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.removeListener(listener);
  }

  @Nullable
  public ConfigFile getEjbJarDescriptor() {
    // Looks the descriptor up in the container by the ejb-jar metadata; null when the facet has no
    // ejb-jar.xml set up.
    return getDescriptorsContainer().getConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA);
  }

  @Nullable
  public EjbJar getXmlRoot() {
    final ConfigFile descriptor = getEjbJarDescriptor();
    // The DOM root is fetched again on each call from the descriptor's XML file, with the module
    // as context.
    return descriptor == null ? null : JamCommonUtil.getRootElement(descriptor.getXmlFile(), EjbJar.class, getModule());
  }

  /** Annotations count unless ejb-jar.xml is older than EJB 3.0 or says it is metadata-complete. */
  @Nullable
  public EjbRootElement getAnnotationRoot() {
    final EjbJar xmlRoot = getXmlRoot();
    if (xmlRoot != null) {
      // metadata-complete="true" turns annotations off whatever the version says; a missing or
      // false value goes on to the version check.
      if (Boolean.TRUE.equals(xmlRoot.getMetadataComplete().getValue())) return null;
      final EjbDescriptorVersion version = EjbDescriptorVersion.fromString(xmlRoot.getVersion().getStringValue());
      // The DOCTYPE is read only when the root has an XML tag, because getDoctypePublicId starts
      // from that tag's file.
      final String publicId = xmlRoot.getXmlTag() == null ? null : getDoctypePublicId(xmlRoot);
      // && binds tighter than ||. For example version "2.1" is below 3.0 and gives null. With no
      // parsable version, a DOCTYPE public id also gives null. Version "3.0", or neither a version
      // nor a public id, keeps annotations.
      if (version != null && version.compareTo(EjbDescriptorVersion.EJB_VERSION_3_0) < 0 || version == null && publicId != null) return null;
    }
    return myAnnotationRoot;
  }

  @Nullable
  private static String getDoctypePublicId(EjbJar root) {
    // Each step of the chain (document, prolog, doctype) may be missing; any missing step gives
    // null instead of an exception.
    final com.intellij.psi.xml.XmlDocument document = ((com.intellij.psi.xml.XmlFile)root.getXmlTag().getContainingFile()).getDocument();
    final com.intellij.psi.xml.XmlProlog prolog = document == null ? null : document.getProlog();
    return prolog == null || prolog.getDoctype() == null ? null : prolog.getDoctype().getPublicId();
  }

  @NotNull
  public EjbRootElement getMergedRoot() {
    final EjbJar xmlRoot = getXmlRoot();
    final EjbRootElement annotationRoot = getAnnotationRoot();
    // getAnnotationRoot returns null only when an XML root exists, so without ejb-jar.xml this
    // returns the shared annotation model and the @NotNull result holds.
    if (xmlRoot == null) return annotationRoot != null ? annotationRoot : myAnnotationRoot;
    if (annotationRoot == null) return xmlRoot;
    // Both models exist: the DOM model merger builds one EjbRootElement view over the XML root and
    // the annotation root.
    return DomService.getInstance().createModelMerger().mergeModels(EjbRootElement.class, xmlRoot, annotationRoot);
  }

  @NotNull
  public Collection<VirtualFile> getFacetRoots() {
    return myCommonPart.getDescriptors();
  }

  public void initFacet() {
    myCommonPart.initFacet();
  }
}
