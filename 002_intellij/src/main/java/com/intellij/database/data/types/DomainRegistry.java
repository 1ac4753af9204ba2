package com.intellij.database.data.types;

import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.data.types.registry.Db2Domains;
import com.intellij.database.data.types.registry.DerbyDomains;
import com.intellij.database.data.types.registry.GenericDomains;
import com.intellij.database.data.types.registry.H2Domains;
import com.intellij.database.data.types.registry.HsqldbDomains;
import com.intellij.database.data.types.registry.MsSql05Domains;
import com.intellij.database.data.types.registry.MsSql08Domains;
import com.intellij.database.data.types.registry.MysqlDomains;
import com.intellij.database.data.types.registry.OracleDomains;
import com.intellij.database.data.types.registry.PostgresDomains;
import com.intellij.database.data.types.registry.RedshiftDomains;
import com.intellij.database.data.types.registry.SqliteDomains;
import com.intellij.database.data.types.registry.SybaseDomains;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Catalogue of the column types (domains) of one dialect. The static methods pick the catalogue
 * for a dialect and version and look domains up in it.
 */
public abstract class DomainRegistry {
  /**
   * Filled on first use inside the synchronized getter and never reset afterwards.
   */
  private static List<DomainRegistry> ourRegistries;

  private final DatabaseDialect myDialect;
  private final List<Domain> myDomains = ContainerUtil.newArrayList();

  protected DomainRegistry(@NotNull DatabaseDialect dialect) {
    myDialect = dialect;
  }

  protected void add(@NotNull Domain domain) {
    myDomains.add(domain);
  }

  public @NotNull List<Domain> getDomains() {
    return myDomains;
  }

  public boolean isSuitable(@NotNull DatabaseDialect dialect, @Nullable String productVersion) {
    // Ignores productVersion. Subclasses may override this to tell versions of the same dialect
    // apart.
    return dialect == myDialect;
  }

  @NotNull
  private static synchronized List<DomainRegistry> getRegistries() {
    if (ourRegistries == null) {
      // Order matters: getRegistry returns the first registry that accepts the dialect and
      // version.
      ourRegistries = ContainerUtil.list(
        new GenericDomains(), new PostgresDomains(), new RedshiftDomains(), new OracleDomains(), new MsSql05Domains(),
        new MsSql08Domains(), new MysqlDomains(), new SqliteDomains(), new H2Domains(), new HsqldbDomains(), new DerbyDomains(),
        new Db2Domains(), new SybaseDomains());
    }
    return ourRegistries;
  }

  @Nullable
  public static DomainRegistry getRegistry(@NotNull DatabaseDialect dialect, @Nullable String productVersion) {
    for (DomainRegistry registry : getRegistries()) {
      if (registry.isSuitable(dialect, productVersion)) return registry;
    }
    return null;
  }

  /**
   * Finds the domain of a column. For the source side (source is true) the domain is taken as
   * registered; for the destination side it is narrowed to the column's size, so values get trimmed
   * to what the column holds.
   */
  @Nullable
  public static Domain getDomain(@NotNull DatabaseDialect dialect,
                                 @Nullable String productVersion,
                                 @NotNull ColumnDescriptor descriptor,
                                 boolean source) {
    // With no registry for the dialect and version, no domain is found.
    DomainRegistry registry = getRegistry(dialect, productVersion);
    if (registry == null) return null;
    // The first suitable domain in registration order wins, so narrower domains must be added
    // before broader ones with the same type name.
    for (Domain domain : registry.myDomains) {
      if (!domain.isSuitable(descriptor)) continue;
      // A size of 0 or less counts as unknown, and the domain is then returned unnarrowed.
      return source || descriptor.getSize() <= 0 ? domain : domain.narrow(new SizeProvider() {
        @Override
        public int getSize() {
          return descriptor.getSize();
        }

        @Override
        public int getScale() {
          return descriptor.getScale();
        }
      });
    }
    return null;
  }

  /**
   * Picks the domain of the target dialect that best holds values of the given domain: one with the
   * same conversion point that contains it, then any that contains it, then one with the same
   * point. The choice is narrowed to the given domain.
   */
  @Nullable
  public static Domain getMostRecentDomain(@NotNull Domain domain, @NotNull DatabaseDialect dialect, @Nullable String productVersion) {
    DomainRegistry registry = getRegistry(dialect, productVersion);
    if (registry == null) return null;
    // Tries the three rules in the order given in the Javadoc. The result is null only when every
    // rule fails.
    Domain found = ContainerUtil.find(registry.myDomains, it -> it.getPoint() == domain.getPoint() && it.contains(domain));
    if (found == null) found = ContainerUtil.find(registry.myDomains, it -> it.contains(domain));
    if (found == null) found = ContainerUtil.find(registry.myDomains, it -> it.getPoint() == domain.getPoint());
    return found == null ? null : found.narrow(domain);
  }

  /**
   * One size parameter value with the value range it allows.
   */
  public static class Limit {
    private final int myParameter;
    private final double myMinValue;
    private final double myMaxValue;

    public Limit(int parameter, double minValue, double maxValue) {
      myParameter = parameter;
      myMinValue = minValue;
      myMaxValue = maxValue;
    }
  }

  /**
   * Steps of a size parameter, in ascending order; a requested size maps to the first step that is
   * at least as large, or to the last one.
   */
  public static class Limits {
    private final Limit[] myLimits;

    /**
     * Needs at least one step: find and parameterValueFromMax index the last element. Steps must
     * be ascending by parameter for find to pick the smallest fitting one.
     */
    public Limits(@NotNull Limit... limits) {
      myLimits = limits;
    }

    @NotNull
    private Limit find(int size) {
      for (Limit limit : myLimits) {
        if (size <= limit.myParameter) return limit;
      }
      return myLimits[myLimits.length - 1];
    }

    /**
     * The lowest value any step allows.
     */
    @NotNull
    public Number min() {
      // With no steps this stays positive infinity.
      double min = Double.POSITIVE_INFINITY;
      for (Limit limit : myLimits) {
        min = Math.min(min, limit.myMinValue);
      }
      return min;
    }

    /**
     * The highest value any step allows.
     */
    @NotNull
    public Number max() {
      // With no steps this stays negative infinity.
      double max = Double.NEGATIVE_INFINITY;
      for (Limit limit : myLimits) {
        max = Math.max(max, limit.myMaxValue);
      }
      return max;
    }

    @NotNull
    public Number minParameterValue(int size) {
      return find(size).myParameter;
    }

    @NotNull
    public Number minValue(int size) {
      return find(size).myMinValue;
    }

    @NotNull
    public Number maxValue(int size) {
      return find(size).myMaxValue;
    }

    /**
     * The parameter of the first step whose range reaches the given maximum.
     */
    @NotNull
    public Number parameterValueFromMax(double max) {
      for (Limit limit : myLimits) {
        if (max <= limit.myMaxValue) return limit.myParameter;
      }
      return myLimits[myLimits.length - 1].myParameter;
    }
  }
}
