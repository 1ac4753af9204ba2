package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.extractors.tz.TimeZonedTimestamp;

import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PostgreSQL's 'infinity' and '-infinity' dates and timestamps. The driver hands them over as the
 * extreme values of the Java type (or, for java.util.Date, as its two marker instants); these are
 * shown and typed as the words.
 */
public abstract class BoundaryValueResolver {
  public static final String INFINITY = "infinity";
  public static final String NEGATIVE_INFINITY = "-infinity";
  /** The instants the PostgreSQL driver uses for infinite java.util.Date values. */
  public static final long DATE_POSITIVE_INFINITY = 9223372036825200000L;
  public static final long DATE_NEGATIVE_INFINITY = -9223372036832400000L;

  public static final BoundaryValueResolver DATE = new BoundaryValueResolver() {
    @Nullable
    @Override
    protected Object getMax() {
      return LocalDate.MAX;
    }

    @Nullable
    @Override
    protected Object getMin() {
      return LocalDate.MIN;
    }
  };

  public static final BoundaryValueResolver TIMESTAMP = new BoundaryValueResolver() {
    @Nullable
    @Override
    protected Object getMax() {
      return LocalDateTime.MAX;
    }

    @Nullable
    @Override
    protected Object getMin() {
      return LocalDateTime.MIN;
    }
  };

  public static final BoundaryValueResolver TIMESTAMP_TZ = new BoundaryValueResolver() {
    @Nullable
    @Override
    protected Object getMax() {
      // The grid keeps time-zoned timestamps wrapped. The isMax and isMin overrides also accept
      // the bare OffsetDateTime bounds.
      return new TimeZonedTimestamp(OffsetDateTime.MAX);
    }

    @Nullable
    @Override
    protected Object getMin() {
      return new TimeZonedTimestamp(OffsetDateTime.MIN);
    }

    @Override
    protected boolean isMax(@NotNull Object value) {
      return super.isMax(value) || OffsetDateTime.MAX.equals(value);
    }

    @Override
    protected boolean isMin(@NotNull Object value) {
      return super.isMin(value) || OffsetDateTime.MIN.equals(value);
    }
  };

  /**
   * The value standing for +infinity, as the grid keeps it.
   */
  @Nullable
  protected abstract Object getMax();

  @Nullable
  protected abstract Object getMin();

  protected boolean isMax(@NotNull Object value) {
    // Dates are matched by the marker instant in every resolver, including java.sql subclasses of
    // Date.
    return value.equals(getMax()) || value instanceof Date && ((Date)value).getTime() == DATE_POSITIVE_INFINITY;
  }

  protected boolean isMin(@NotNull Object value) {
    // Any value that is neither the minimum nor a Date with the negative marker instant is not a
    // lower boundary.
    return value.equals(getMin()) || value instanceof Date && ((Date)value).getTime() == DATE_NEGATIVE_INFINITY;
  }

  /**
   * "infinity" or "-infinity" for a boundary value, else null.
   */
  @Nullable
  public String toInfinityString(@Nullable Object value) {
    // Null is never a boundary value.
    if (value == null) return null;
    return isMax(value) ? INFINITY : isMin(value) ? NEGATIVE_INFINITY : null;
  }

  /**
   * The boundary value for "infinity"/"-infinity" (any case, surrounding blanks ignored), else null.
   */
  @Nullable
  public Object parseInfinity(@NotNull String text) {
    String trimmed = text.trim();
    // "+infinity" is accepted too. Formatting the result gives back "infinity", not the sign.
    if (INFINITY.equalsIgnoreCase(trimmed) || ("+" + INFINITY).equalsIgnoreCase(trimmed)) return getMax();
    if (NEGATIVE_INFINITY.equalsIgnoreCase(trimmed)) return getMin();
    return null;
  }

  /**
   * The resolver for a column's type in a database family: only PostgreSQL-like databases (and
   * Redshift) have infinite dates.
   */
  @Nullable
  public static BoundaryValueResolver forColumn(@Nullable DatabaseFamilyId familyId, @Nullable DataConsumer.Column column) {
    // A null family or column gives no resolver, as do other database families.
    if (familyId == null || column == null || !(familyId.isPostgres() || familyId.isRedshift())) return null;
    switch (column.type) {
      case Types.DATE:
        return DATE;
      case Types.TIMESTAMP:
        // A TIMESTAMP whose type name contains "tz" in any case, e.g. timestamptz, is treated as
        // time-zoned.
        return column.typeName != null && column.typeName.toLowerCase().contains("tz") ? TIMESTAMP_TZ : TIMESTAMP;
      case Types.TIMESTAMP_WITH_TIMEZONE:
        return TIMESTAMP_TZ;
      default:
        return null;
    }
  }

  @Nullable
  public static String getInfinityString(@Nullable DatabaseFamilyId familyId, @Nullable DataConsumer.Column column, @Nullable Object value) {
    BoundaryValueResolver resolver = forColumn(familyId, column);
    // Null when the column has no resolver or the value is not a boundary.
    return resolver == null ? null : resolver.toInfinityString(value);
  }
}
