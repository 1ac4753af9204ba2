/*
 * Turns one source cell value into a pending mutation for a target grid cell. The Builder collects
 * the source side (dialect, system, column, view indexes) and the target side (dialect, system,
 * grid, model indexes), and offset derives the target indexes from the source position plus a
 * shift. convert() looks up the target column, asks getConverter for a function built from both
 * sides' domains through ConversionGraph, and applies it to the unwrapped value. isValid reports
 * whether both target indexes still resolve in the grid.
 */
package com.intellij.database.data.types;

import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ViewIndex;
import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see ConversionGraph#getConverter
 */
public class DataTypeConversion {
  /**
   * Source side: the dialect, an optional system whose product version feeds the domain lookup,
   * and the column the value came from.
   */
  private final DatabaseDialect myFirstDialect;
  private final DatabaseSystem myFirstSystem;
  private final Column myFirstColumn;

  /**
   * Raw value; convert() unwraps it through ObjectFormatter before choosing and applying a
   * converter.
   */
  private final Object myObject;

  /**
   * Target side: the grid and the model-space row and column that receive the converted value.
   */
  private final DatabaseDialect mySecondDialect;
  private final DatabaseSystem mySecondSystem;
  private final DataGrid mySecondGrid;
  private final ModelIndex<Column> mySecondColumnIdx;
  private final ModelIndex<Row> mySecondRowIdx;

  public DataTypeConversion(@NotNull DatabaseDialect firstDialect,
                            @Nullable DatabaseSystem firstSystem,
                            @NotNull Column firstColumn,
                            @NotNull DatabaseDialect secondDialect,
                            @Nullable DatabaseSystem secondSystem,
                            @NotNull ModelIndex<Column> secondColIdx,
                            @NotNull ModelIndex<Row> secondRowIdx,
                            @NotNull DataGrid grid,
                            @Nullable Object object) {
    myFirstDialect = firstDialect;
    myFirstSystem = firstSystem;
    myFirstColumn = firstColumn;
    mySecondSystem = secondSystem;
    myObject = object;
    mySecondDialect = secondDialect;
    mySecondColumnIdx = secondColIdx;
    mySecondRowIdx = secondRowIdx;
    mySecondGrid = grid;
  }

  @NotNull
  public CellMutation.Builder convert() {
    // The unwrapped value is used both to select the converter and as its input, so both steps see
    // the same object.
    Object value = ObjectFormatter.unwrap(myObject);
    // Starting with a null value means every early return still yields a mutation addressed to the
    // target cell, just carrying null.
    CellMutation.Builder b = new CellMutation.Builder().row(mySecondRowIdx).column(mySecondColumnIdx).value(null);
    // The target column is read from the DATABASE_DATA model; if the index matches no column the
    // lookup gives null.
    Column secondColumn = mySecondGrid.getDataModel(DataAccessType.DATABASE_DATA).getColumn(mySecondColumnIdx);
    if (secondColumn == null) return b;
    Function<Object, Object> converter =
      getConverter(myFirstDialect, mySecondDialect, myFirstSystem, mySecondSystem, myFirstColumn, secondColumn, value);
    return converter == null ? b : b.value(converter.fun(value));
  }

  public boolean isValid() {
    // Both target indexes must hold for the grid; one valid index alone is not enough.
    return mySecondColumnIdx.isValid(mySecondGrid) && mySecondRowIdx.isValid(mySecondGrid);
  }

  @Nullable
  private static String version(@Nullable DatabaseSystem system) {
    // A missing system yields a null version, which is handed to DomainRegistry as is.
    return system == null ? null : system.getDatabaseProductVersion();
  }

  /**
   * @param firstDialect a dialect of the source
   * @param secondDialect a dialect of the destination
   * @param firstDescriptor a descriptor of the source
   * @param secondDescriptor a descriptor of the destination
   * @param o the value being converted
   */
  @Nullable
  public static Function<Object, Object> getConverter(@NotNull DatabaseDialect firstDialect,
                                                      @NotNull DatabaseDialect secondDialect,
                                                      @Nullable DatabaseSystem firstSystem,
                                                      @Nullable DatabaseSystem secondSystem,
                                                      @NotNull ColumnDescriptor firstDescriptor,
                                                      @NotNull ColumnDescriptor secondDescriptor,
                                                      @Nullable Object o) {
    // The lookups differ only in side and the final flag: true for the source, false for the
    // destination.
    Domain firstDomain = DomainRegistry.getDomain(firstDialect, version(firstSystem), firstDescriptor, true);
    Domain secondDomain = DomainRegistry.getDomain(secondDialect, version(secondSystem), secondDescriptor, false);
    // Without a destination domain, conversion goes on only for the same dialect instance and an
    // exactly equal type name; e.g. "int" against "int" continues, "int" against "INT" returns
    // null because StringUtil.equals is case-sensitive.
    if (secondDomain == null && !isSameTypes(firstDialect, secondDialect, firstDescriptor, secondDescriptor)) return null;
    // Missing domains become Domain.EMPTY so ConversionGraph always receives two non-null
    // endpoints.
    Domain first = ObjectUtils.chooseNotNull(firstDomain, Domain.EMPTY);
    Domain second = ObjectUtils.chooseNotNull(secondDomain, Domain.EMPTY);
    Function<Object, Object> converter = ConversionGraph.getConverter(o, first, second);
    if (converter == null) return null;

    // A graph converter is wrapped by ObjectToText.tweak, with the source descriptor and dialect,
    // only when the destination domain exists and the source domain does not; otherwise it is
    // returned unchanged.
    if (secondDomain == null) return converter;
    if (firstDomain == null) return DataConverter.ObjectToText.tweak(converter, firstDescriptor, firstDialect);
    return converter;
  }

  private static boolean isSameTypes(@NotNull DatabaseDialect firstDialect,
                                     @NotNull DatabaseDialect secondDialect,
                                     @NotNull ColumnDescriptor first,
                                     @NotNull ColumnDescriptor second) {
    // Dialects are compared by reference, so two distinct but equal dialect objects count as
    // different.
    return firstDialect == secondDialect && StringUtil.equals(first.getTypeName(), second.getTypeName());
  }

  /**
   * Setters only store values and return this; none is checked, so build passes null for any field
   * left unset.
   */
  public static class Builder {
    private DatabaseDialect myFirstDialect;
    private Column myFirstColumn;
    /**
     * These source view indexes are read only by offset and are not handed to the built
     * conversion.
     */
    private ViewIndex<Row> myFirstRowIdx;
    private ViewIndex<Column> myFirstColumnIdx;
    private DatabaseSystem myFirstSystem;

    private Object myObject;

    private DatabaseDialect mySecondDialect;
    private DataGrid mySecondGrid;
    private DatabaseSystem mySecondSystem;
    private ModelIndex<Column> mySecondColumnIdx;
    private ModelIndex<Row> mySecondRowIdx;

    public @NotNull Builder firstDialect(@NotNull DatabaseDialect dialect) {
      myFirstDialect = dialect;
      return this;
    }

    public @NotNull Builder firstColumn(@NotNull Column column) {
      myFirstColumn = column;
      return this;
    }

    public @NotNull Builder firstRowIdx(@NotNull ViewIndex<Row> rowIdx) {
      myFirstRowIdx = rowIdx;
      return this;
    }

    public @NotNull Builder firstColumnIdx(@NotNull ViewIndex<Column> columnIdx) {
      myFirstColumnIdx = columnIdx;
      return this;
    }

    public Builder value(@Nullable Object value) {
      myObject = value;
      return this;
    }

    public Builder secondDialect(@NotNull DatabaseDialect dialect) {
      mySecondDialect = dialect;
      return this;
    }

    public @NotNull Builder secondGrid(@NotNull DataGrid grid) {
      mySecondGrid = grid;
      return this;
    }

    public Builder secondColumnIndex(@NotNull ModelIndex<Column> idx) {
      mySecondColumnIdx = idx;
      return this;
    }

    public @NotNull Builder secondRowIdx(@NotNull ModelIndex<Row> idx) {
      mySecondRowIdx = idx;
      return this;
    }

    /**
     * Reads mySecondGrid and the source indexes at call time, so secondGrid and any firstRowIdx or
     * firstColumnIdx must come first; a missing source index counts as 0. Example: source view row
     * 3 with rows 2 gives view row 5, then mapped to a model index of the target grid. It replaces
     * any earlier target indexes.
     */
    public @NotNull Builder offset(int rows, int columns) {
      secondRowIdx(ViewIndex.forRow(mySecondGrid, (myFirstRowIdx == null ? 0 : myFirstRowIdx.asInteger()) + rows).toModel(mySecondGrid));
      return secondColumnIndex(
        ViewIndex.forColumn(mySecondGrid, (myFirstColumnIdx == null ? 0 : myFirstColumnIdx.asInteger()) + columns).toModel(mySecondGrid));
    }

    public @NotNull Builder firstSystem(@Nullable DatabaseSystem system) {
      myFirstSystem = system;
      return this;
    }

    public @NotNull Builder secondSystem(@Nullable DatabaseSystem system) {
      mySecondSystem = system;
      return this;
    }

    /**
     * The target indexes stored here, whether set directly or via offset, are the ones convert()
     * and isValid use.
     */
    public @NotNull DataTypeConversion build() {
      return new DataTypeConversion(myFirstDialect,
                                    myFirstSystem,
                                    myFirstColumn,
                                    mySecondDialect,
                                    mySecondSystem,
                                    mySecondColumnIdx,
                                    mySecondRowIdx,
                                    mySecondGrid,
                                    myObject);
    }
  }
}
