package com.intellij.javaee.ejb.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.openapi.module.Module;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * An EJB module's facet: the beans of ejb-jar.xml (the XML root), of the annotated classes of the module (the annotation
 * root) and of both merged.
 */
public abstract class EjbFacet extends JavaeeFacet<EjbFacetConfiguration> {
  /**
   * The facet manager looks facets up under this id, so getInstance and getInstances only find
   * facets registered with it.
   */
  public static final FacetTypeId<EjbFacet> ID = new FacetTypeId<EjbFacet>("ejb");

  protected EjbFacet(@NotNull FacetType facetType, @NotNull Module module, @NotNull String name, @NotNull EjbFacetConfiguration configuration,
                     @Nullable Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  @NotNull
  public static Collection<EjbFacet> getInstances(@NotNull Module module) {
    // Every EJB facet of the module, in the manager's order. The collection is empty when the
    // module has none.
    return FacetManager.getInstance(module).getFacetsByType(ID);
  }

  @Nullable
  public static EjbFacet getInstance(@NotNull Module module) {
    // Null when the module has no EJB facet.
    return FacetManager.getInstance(module).getFacetByType(ID);
  }

  /** The ejb-jar.xml descriptor, if the facet has one set up. */
  @Nullable
  public abstract ConfigFile getEjbJarDescriptor();

  /** The model of ejb-jar.xml, if it exists. */
  @Nullable
  public abstract EjbJar getXmlRoot();

  /** The model of the module's annotated classes, or null where annotations don't count (EJB 2, metadata-complete). */
  @Nullable
  public abstract EjbRootElement getAnnotationRoot();

  /** The descriptor and annotation models merged (beans of one name merged into one). */
  @NotNull
  public abstract EjbRootElement getMergedRoot();
}
