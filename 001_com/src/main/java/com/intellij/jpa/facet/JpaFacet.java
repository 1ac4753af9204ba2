package com.intellij.jpa.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.descriptors.ConfigFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The JPA facet of a module: its persistence.xml (and those of its libraries), its orm.xml files and
 * the mappings its annotated classes declare.
 */
public abstract class JpaFacet extends Facet<JpaFacetConfiguration> implements PersistenceFacet {
  /**
   * This is the type id under which the facet manager finds the facet, and getInstance depends on
   * it.
   */
  public static final FacetTypeId<JpaFacet> ID = new FacetTypeId<>("jpa");

  protected JpaFacet(@NotNull FacetType facetType, @NotNull Module module, String name, @NotNull JpaFacetConfiguration configuration,
                     Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  /**
   * The JPA facet of the module, or null.
   */
  @Nullable
  public static JpaFacet getInstance(@NotNull Module module) {
    // Null when the module has no facet of this type.
    return FacetManager.getInstance(module).getFacetByType(ID);
  }

  /**
   * Changes with every change the facet's model can depend on: its descriptors and mapped classes are PSI, so the
   * project's PSI modification count serves.
   */
  @NotNull
  public com.intellij.openapi.util.ModificationTracker getModificationTracker() {
    return com.intellij.psi.PsiManager.getInstance(getModule().getProject()).getModificationTracker();
  }

  @Nullable
  public abstract ConfigFile getMainDeploymentDescriptor();

  @Nullable
  public abstract ConfigFile getDefaultORMDescriptor();

  /**
   * The persistence.xml of the module itself.
   */
  @Nullable
  public abstract Persistence getPersistenceRoot();

  /**
   * The persistence.xml files of the module and its libraries, merged.
   */
  @Nullable
  public abstract Persistence getMergedPersistenceRoot();

  @Nullable
  public abstract EntityMappings getAnnotationEntityMappings();

  /**
   * The annotated classes the unit takes in.
   */
  @Nullable
  public abstract EntityMappings getAnnotationEntityMappings(@NotNull PersistencePackage unit);

  public abstract List<XmlFile> getPersistenceXmls();

  @Nullable
  public abstract XmlFile getPersistenceXmlInModule();
}
