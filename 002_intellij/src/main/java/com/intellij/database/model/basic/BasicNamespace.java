package com.intellij.database.model.basic;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;

/**
 * A database or a schema.
 */
public interface BasicNamespace extends BasicElement, DasNamespace, CasingProvider {
  /** Plain names compared case-insensitively and kept as written, quoted names exact. */
  Casing DEFAULT_CASING = Casing.create(Case.MIXED, Case.EXACT);

  /** The namespace the connection works in by default. */
  boolean isCurrent();

  /** The namespace is introspected and shown. */
  boolean isVisible();
}
