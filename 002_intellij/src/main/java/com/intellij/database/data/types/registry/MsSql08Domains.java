/*
 * Extends MsSql05Domains: the implicit super() first registers every parent domain, then this
 * constructor adds time, datetime2 and date. isSuitable is the exact opposite of the parent's test
 * for Microsoft-family dialects, so a given version selects one of the two registries.
 */
package com.intellij.database.data.types.registry;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.domain.FractionDomain;
import com.intellij.database.data.types.domain.PhysicalDomainType;
import com.intellij.database.data.types.domain.SimpleDomain;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dialects.DatabaseDialect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MsSql08Domains extends MsSql05Domains {
  private static final int MAX_TIME_FRACTION = 7;

  public MsSql08Domains() {
    // time passes MAX_TIME_FRACTION (7) in both fraction positions, while datetime2 below reuses
    // the parent's TS_FRACTION of 3.
    add(new FractionDomain("time", ConversionPoint.TIME, PhysicalDomainType.TIME, MAX_TIME_FRACTION, MAX_TIME_FRACTION, true));
    add(new FractionDomain("datetime2", ConversionPoint.TIMESTAMP, PhysicalDomainType.TIMESTAMP, TS_FRACTION));
    add(new SimpleDomain("date", ConversionPoint.DATE, PhysicalDomainType.DATE));
  }

  @Override
  public boolean isSuitable(@NotNull DatabaseDialect dialect, @Nullable String productVersion) {
    // A null version gives false here but true in the parent, so an unknown version always falls
    // back to MsSql05Domains.
    return dialect.getFamilyId().isMicrosoft() && productVersion != null && DataSourceUiUtil.isMsSql2008(productVersion);
  }
}
