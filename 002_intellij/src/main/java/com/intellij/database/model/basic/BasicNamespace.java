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
  /** Plain names folded to upper case (Oracle, DB2, H2, HSQLDB, Derby), quoted names exact. */
  Casing UPPER_CASING = Casing.create(Case.UPPER, Case.EXACT);
  /** Plain names folded to lower case (PostgreSQL), quoted names exact. */
  Casing PLAIN_LOWER_CASING = Casing.create(Case.LOWER, Case.EXACT);
  /** All names folded to lower case (Redshift). */
  Casing LOWER_CASING = Casing.create(Case.LOWER, Case.LOWER);
  /** All names compared case-insensitively and kept as written (SQLite). */
  Casing MIXED_CASING = Casing.create(Case.MIXED, Case.MIXED);
  /** The casing of a database of unknown rules: names are taken exactly. */
  Casing UNKNOWN_CASING = Casing.create(Case.EXACT, Case.EXACT);

  /** The namespace the connection works in by default. */
  boolean isCurrent();

  /** The namespace is introspected and shown. */
  boolean isVisible();
}
