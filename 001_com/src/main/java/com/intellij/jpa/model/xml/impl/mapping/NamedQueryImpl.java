/*
 * Gives named and native queries of orm.xml a shared query parameter list; the nested abstract
 * classes bind it to each query element type.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.javaee.model.xml.persistence.mapping.NamedQueryBase;
import com.intellij.persistence.model.PersistenceQueryParam;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A named query of orm.xml; JPA queries declare no parameters.
 */
public abstract class NamedQueryImpl extends BaseImpl implements NamedQueryBase {
  @NotNull
  public List<? extends PersistenceQueryParam> getQueryParams() {
    // The returned empty list is immutable, so callers cannot add parameters to it.
    return Collections.emptyList();
  }

  public abstract static class NamedImpl extends NamedQueryImpl implements com.intellij.javaee.model.xml.persistence.mapping.NamedQuery {
  }

  public abstract static class NativeImpl extends NamedQueryImpl implements com.intellij.javaee.model.xml.persistence.mapping.NamedNativeQuery {
  }
}
