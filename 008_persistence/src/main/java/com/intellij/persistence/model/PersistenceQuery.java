/*
 * Exposes a named query's name and text as GenericValue wrappers, together with its list of
 * declared parameters.
 */
package com.intellij.persistence.model;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A named (or named native) query.
 */
public interface PersistenceQuery extends CommonModelElement {
  GenericValue<String> getName();

  GenericValue<String> getQuery();

  @NotNull
  List<? extends PersistenceQueryParam> getQueryParams();
}
