/*
 * Registers the Redshift variant of the PostgreSQL-based registry: it passes tighter limits to
 * PostgresBaseDomains (precision 38 and 37, char 4,096 and varchar 65,535) and adds timestamp with
 * its last flag false, where PostgresDomains passes true.
 */
package com.intellij.database.data.types.registry;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.dialects.RedshiftDialect;

public class RedshiftDomains extends PostgresBaseDomains {
  private final static int MAX_PRECISION = 38;
  private static final int MAX_VARCHAR = 1024 * 64 - 1;
  private static final int MAX_CHAR = 1024 * 4;

  public RedshiftDomains() {
    super(RedshiftDialect.INSTANCE, MAX_PRECISION, MAX_PRECISION - 1, MAX_CHAR, MAX_VARCHAR);
    add(new FractionDomain("timestamp", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, 6, 6, false));
  }
}
