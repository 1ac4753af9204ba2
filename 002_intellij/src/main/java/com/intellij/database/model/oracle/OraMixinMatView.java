/*
 * Adds a refresh method and a refresh mode to a materialized view and renders the two as one
 * clause.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicMatView;
import com.intellij.database.model.properties.OraMatViewRefreshMethod;
import com.intellij.database.model.properties.OraMatViewRefreshMode;

/**
 * Oracle-specific details of a materialized view.
 */
public interface OraMixinMatView extends BasicMatView {
  OraMatViewRefreshMethod getRefreshMethod();

  OraMatViewRefreshMode getRefreshMode();

  default String getRefreshSpecification() {
    final StringBuilder b = new StringBuilder(36);
    // Method text comes first, then the mode with a leading space; for example, REFRESH_FAST with
    // REFRESH_COMMIT gives "refresh fast on commit". An enum value with no case here adds nothing.
    switch (getRefreshMethod()) {
      case REFRESH_NEVER: b.append("never refresh"); break;
      case REFRESH_COMPLETE: b.append("refresh complete"); break;
      case REFRESH_FORCE: b.append("refresh force"); break;
      case REFRESH_FAST: b.append("refresh fast"); break;
    }
    switch (getRefreshMode()) {
      case REFRESH_COMMIT: b.append(" on commit"); break;
      case REFRESH_DEMAND: b.append(" on demand"); break;
    }
    return b.toString();
  }
}
