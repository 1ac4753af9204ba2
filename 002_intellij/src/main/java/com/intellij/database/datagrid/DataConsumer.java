package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.List;

/**
 * Receives the results of data requests: for each result set first its columns, then its rows in
 * blocks, then the end of the result.
 */
public interface DataConsumer {
  /** The columns of result set {@code resultSetIndex}; the rows that follow are numbered from firstRowNum. */
  void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column[] columns, int firstRowNum);

  void addRows(@NotNull DataRequest.Context context, List<Row> rows);

  /** The result is complete; total is the number of rows it had. */
  void afterLastRowAdded(@NotNull DataRequest.Context context, int total);

  /** A column of a result set as the JDBC metadata describes it. */
  class Column implements ColumnDescriptor {
    public final int columnNum;
    public final String name;
    /** The java.sql.Types code. */
    public final int type;
    public final String typeName;
    /** The name of the Java class of the values, if known. */
    public final String clazz;
    public final int precision;
    public final int scale;
    public final String catalog;
    public final String schema;
    public final String table;

    public Column(int columnNum, String name, int type, String typeName, String clazz) {
      // Precision and scale -1 mean unknown; asDataType turns them into no size and scale 0.
      this(columnNum, name, type, typeName, clazz, -1, -1, null, null, null);
    }

    public Column(int columnNum, String name, int type, String typeName, String clazz,
                  int precision, int scale, String catalog, String schema, String table) {
      this.columnNum = columnNum;
      this.name = name;
      this.type = type;
      this.typeName = typeName;
      this.clazz = clazz;
      this.precision = precision;
      this.scale = scale;
      this.catalog = catalog;
      this.schema = schema;
      this.table = table;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public int getType() {
      return type;
    }

    @Override
    public String getTypeName() {
      return typeName;
    }

    @Override
    public String getJavaClassName() {
      return clazz;
    }

    @Override
    public int getSize() {
      return precision;
    }

    @Override
    public int getScale() {
      return scale;
    }

    /** The value of this column in the row (columns are numbered from 0, as the row's values). */
    @Nullable
    public Object getValue(@NotNull Row row) {
      // A column number outside the row's values reads as null.
      return row.getValue(columnNum);
    }

    public void setValue(@NotNull Row row, @Nullable Object value) {
      // Writing, unlike reading, needs the column number inside the row's values, or the array
      // access throws.
      row.setValue(columnNum, value);
    }

    /** The column's type as a data type: the type name with the precision and scale it reports (none when not positive). */
    @NotNull
    public DataType asDataType() {
      // A type name of null becomes "unknown". For example, precision 255 and scale -1 give size
      // 255 and scale 0; precision 0 gives -1.
      return new DataType(null, typeName == null ? "unknown" : typeName, precision > 0 ? precision : -1, Math.max(scale, 0),
                          null, false, null, null, false, null, type);
    }

    @Override
    public String toString() {
      return columnNum + ":" + name + " " + typeName;
    }
  }

  /** A row of a result set: its number in the result and the values, one a column. */
  final class Row {
    public final int rowNum;
    public final Object[] values;

    /**
     * The array is kept as given, so setValue writes into the caller's array.
     */
    private Row(int rowNum, Object[] values) {
      this.rowNum = rowNum;
      this.values = values;
    }

    @NotNull
    public static Row create(int rowNum, Object[] values) {
      return new Row(rowNum, values);
    }

    @Nullable
    public Object getValue(int columnNum) {
      // Negative or too large column numbers read as null instead of throwing.
      return columnNum >= 0 && columnNum < values.length ? values[columnNum] : null;
    }

    public void setValue(int columnNum, @Nullable Object value) {
      values[columnNum] = value;
    }

    public int getSize() {
      return values.length;
    }

    @Override
    public String toString() {
      return rowNum + ":" + Arrays.toString(values);
    }
  }

  /** Empty implementation, for consumers interested in some of the events only. */
  abstract class Adapter implements DataConsumer {
    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column[] columns, int firstRowNum) {
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
    }
  }

  /**
   * Forwards each event to the delegate only when accepts() returns true for the owner of the
   * request; subclasses override accepts(Owner) to filter which owners reach the delegate.
   */
  class Wrapper implements DataConsumer {
    public final DataConsumer delegate;

    public Wrapper(@NotNull DataConsumer delegate) {
      this.delegate = delegate;
    }

    /**
     * By default every owner is accepted.
     */
    public boolean accepts(@NotNull DataRequest.Owner owner) {
      return true;
    }

    protected boolean accepts(@NotNull DataRequest.Context context) {
      return accepts(context.request.owner);
    }

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column[] columns, int firstRowNum) {
      if (accepts(context)) delegate.setColumns(context, resultSetIndex, columns, firstRowNum);
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
      if (accepts(context)) delegate.addRows(context, rows);
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      if (accepts(context)) delegate.afterLastRowAdded(context, total);
    }
  }
}
