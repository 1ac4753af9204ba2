/*
 * Base class for facet types whose facets also implement PersistenceFacet. Its generic bounds tie
 * each type to its facet and configuration classes. It only passes the id, string id and
 * presentable name on to FacetType.
 */
package com.intellij.persistence.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The type of a persistence facet (JPA, Hibernate...).
 */
public abstract class PersistenceFacetType<F extends Facet & PersistenceFacet, C extends FacetConfiguration> extends FacetType<F, C> {
  protected PersistenceFacetType(@NotNull FacetTypeId<F> id, @NotNull @NonNls String stringId, @NotNull String presentableName) {
    super(id, stringId, presentableName);
  }
}
