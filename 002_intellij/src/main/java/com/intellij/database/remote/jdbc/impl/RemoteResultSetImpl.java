/*
 * Wraps a driver result set for the remote side. Almost every method passes its arguments straight
 * to the wrapped java.sql.ResultSet, and getObjects, scrollToPosition and getAllWarnings add batch
 * operations on top of it. getObjects walks the cursor forward and turns each row into an Object
 * array, handing Clob, Blob, String and byte array values to LobInfo with the caller's length
 * limit. scrollToPosition moves the same cursor by counting next() calls, so it, getObjects and
 * the plain next, absolute and relative methods all share one cursor position. getStatement wraps
 * the owning statement in a RemoteStatementImpl, so callers stay within the remote types.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.*;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A result set in the JDBC process: the JDBC result set's methods, and its rows read in batches with large values
 * cut to the length asked for.
 */
public class RemoteResultSetImpl implements RemoteResultSet {
  /**
   * The driver result set that every call goes to. Cursor position, warnings and pending row
   * updates all live there, and this wrapper keeps no state of its own.
   */
  private final java.sql.ResultSet myDelegate;

  /**
   * Takes the result set as it is; nothing is read from it until a method is called.
   */
  public RemoteResultSetImpl(java.sql.ResultSet delegate) {
    myDelegate = delegate;
  }

  /**
   * Reads up to rows rows, starting after the current cursor position, and returns them in order
   * as one Object array per row, with columns in result set order. With rows = 2 and five rows
   * left, two arrays come back and the cursor stays on the second of them, so the next call starts
   * at the third. With rows = 0 the list is empty and the cursor does not move.
   */
  @Override
  public List<Object[]> getObjects(org.jetbrains.dekaf.Rdbms rdbms, int rows, int maxLobLength) throws SQLException {
    // The column count is read once, before the loop, so every array in the batch has the same
    // length.
    int columns = myDelegate.getMetaData().getColumnCount();
    // In the loop condition the size check comes before next(), and && stops at the first false.
    // So once the batch is full, no further row is fetched and lost. When next() returns false the
    // loop ends with however many rows were read, possibly none.
    List<Object[]> result = new ArrayList<>();
    // a negative count reads every row
    while ((rows < 0 || result.size() < rows) && myDelegate.next()) {
      // A new array for each row, since each one is kept in the result list.
      Object[] row = new Object[columns];
      for (int i = 0; i < columns; i++) {
        // JDBC numbers columns from 1, so array slot i holds column i + 1: for a three-column row,
        // slots 0, 1 and 2 get columns 1, 2 and 3. Each value passes through toTransferable before
        // it is stored.
        row[i] = toTransferable(myDelegate.getObject(i + 1), maxLobLength);
      }
      result.add(row);
    }
    // A list shorter than rows, including an empty one, means next() returned false before the
    // batch was full.
    return result;
  }

  /**
   * Picks the form a column value is returned in. Clob, Blob, String and byte array values go to
   * the matching LobInfo factory together with maxLobLength. Every other value is returned
   * unchanged, including null, which fails each instanceof test and reaches the last return.
   */
  @Nullable
  private static Object toTransferable(@Nullable Object value, int maxLobLength) throws SQLException {
    // An NClob is also a Clob, so NClob values take this branch as well.
    if (value instanceof java.sql.Clob) return LobInfo.fromClob((java.sql.Clob)value, maxLobLength);
    if (value instanceof java.sql.Blob) return LobInfo.fromBlob((java.sql.Blob)value, maxLobLength);
    // Plain strings are routed to LobInfo too, not only Clob values, so string columns get the
    // same maxLobLength as Clob columns.
    if (value instanceof String) return LobInfo.fromString((String)value, maxLobLength);
    if (value instanceof byte[]) return LobInfo.fromByteArray((byte[])value, maxLobLength);
    // Numbers, dates and the other driver types come back exactly as the driver's getObject
    // returned them.
    return value;
  }

  /**
   * Moves the cursor forward until the count in current reaches position or the rows run out, and
   * returns the count reached. current is the caller's count; it is not checked against getRow().
   * The position test comes first, so next() is not called once position is reached. Example:
   * current 3, position 7, two rows left: next() succeeds twice, then returns false, and 5 is
   * returned. If position is not above current, the cursor stays put and current comes back
   * unchanged.
   */
  @Override
  public int scrollToPosition(int current, int position) throws SQLException {
    while (current < position && myDelegate.next()) current++;
    return current;
  }

  /**
   * Hands the head of the driver's warning chain to RemoteConnectionImpl.toList and returns that
   * list, whereas getWarnings further down returns the chain head itself.
   */
  @Override
  public List<SQLWarning> getAllWarnings() throws SQLException {
    return RemoteConnectionImpl.toList(myDelegate.getWarnings());
  }

  /**
   * Gives getStatement a remote wrapper. By JDBC the statement is null for result sets not
   * produced by a statement, such as metadata results, and null stays null. Each call builds a new
   * RemoteStatementImpl around the same driver statement.
   */
  private static RemoteStatementImpl wrap(java.sql.Statement statement) {
    return statement == null ? null : new RemoteStatementImpl(statement);
  }

  /**
   * From here on, each method passes its arguments to the same-named driver method and returns its
   * result unchanged. As in JDBC, p0 is a 1-based column index in the int overloads and a column
   * label in the String ones. absolute, relative, first, last and previous move the cursor that
   * getObjects reads from, so the next batch starts after the row they leave it on.
   */
  public boolean absolute(int p0) throws java.sql.SQLException {
    return myDelegate.absolute(p0);
  }

  /**
   * After this the cursor is past the end, so a following getObjects returns an empty list and
   * scrollToPosition returns current unchanged.
   */
  public void afterLast() throws java.sql.SQLException {
    myDelegate.afterLast();
  }

  /**
   * Puts the cursor back before the first row, so a following getObjects starts again from row 1.
   * By JDBC the driver throws here on forward-only result sets.
   */
  public void beforeFirst() throws java.sql.SQLException {
    myDelegate.beforeFirst();
  }

  /**
   * Discards the updateXxx values set on the current row, as long as updateRow has not been called
   * yet.
   */
  public void cancelRowUpdates() throws java.sql.SQLException {
    myDelegate.cancelRowUpdates();
  }

  /**
   * Empties the driver's warning chain; afterwards getWarnings returns null.
   */
  public void clearWarnings() throws java.sql.SQLException {
    myDelegate.clearWarnings();
  }

  /**
   * By JDBC, every later call except close and isClosed throws SQLException once the result set is
   * closed, getObjects included.
   */
  public void close() throws java.sql.SQLException {
    myDelegate.close();
  }

  /**
   * Deletes the current row in the database as well; this needs an updatable result set.
   */
  public void deleteRow() throws java.sql.SQLException {
    myDelegate.deleteRow();
  }

  /**
   * Turns a column label into the 1-based index that the int overloads use, the same numbering
   * getObjects follows.
   */
  public int findColumn(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.findColumn(p0);
  }

  public boolean first() throws java.sql.SQLException {
    return myDelegate.first();
  }

  public java.sql.Array getArray(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getArray(p0);
  }

  public java.sql.Array getArray(int p0) throws java.sql.SQLException {
    return myDelegate.getArray(p0);
  }

  /**
   * The stream getters hand out the driver's own stream. By JDBC it must be read in full before
   * any other column of the row is read.
   */
  public java.io.InputStream getAsciiStream(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getAsciiStream(p0);
  }

  public java.io.InputStream getAsciiStream(int p0) throws java.sql.SQLException {
    return myDelegate.getAsciiStream(p0);
  }

  public java.math.BigDecimal getBigDecimal(java.lang.String p0, int p1) throws java.sql.SQLException {
    return myDelegate.getBigDecimal(p0, p1);
  }

  public java.math.BigDecimal getBigDecimal(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getBigDecimal(p0);
  }

  public java.math.BigDecimal getBigDecimal(int p0, int p1) throws java.sql.SQLException {
    return myDelegate.getBigDecimal(p0, p1);
  }

  public java.math.BigDecimal getBigDecimal(int p0) throws java.sql.SQLException {
    return myDelegate.getBigDecimal(p0);
  }

  public java.io.InputStream getBinaryStream(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getBinaryStream(p0);
  }

  public java.io.InputStream getBinaryStream(int p0) throws java.sql.SQLException {
    return myDelegate.getBinaryStream(p0);
  }

  /**
   * Returns the driver Blob untouched; only getObjects applies maxLobLength.
   */
  public java.sql.Blob getBlob(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getBlob(p0);
  }

  public java.sql.Blob getBlob(int p0) throws java.sql.SQLException {
    return myDelegate.getBlob(p0);
  }

  public boolean getBoolean(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getBoolean(p0);
  }

  public boolean getBoolean(int p0) throws java.sql.SQLException {
    return myDelegate.getBoolean(p0);
  }

  public byte getByte(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getByte(p0);
  }

  public byte getByte(int p0) throws java.sql.SQLException {
    return myDelegate.getByte(p0);
  }

  public byte[] getBytes(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getBytes(p0);
  }

  public byte[] getBytes(int p0) throws java.sql.SQLException {
    return myDelegate.getBytes(p0);
  }

  public java.io.Reader getCharacterStream(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getCharacterStream(p0);
  }

  public java.io.Reader getCharacterStream(int p0) throws java.sql.SQLException {
    return myDelegate.getCharacterStream(p0);
  }

  public java.sql.Clob getClob(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getClob(p0);
  }

  public java.sql.Clob getClob(int p0) throws java.sql.SQLException {
    return myDelegate.getClob(p0);
  }

  public int getConcurrency() throws java.sql.SQLException {
    return myDelegate.getConcurrency();
  }

  public java.lang.String getCursorName() throws java.sql.SQLException {
    return myDelegate.getCursorName();
  }

  public java.sql.Date getDate(java.lang.String p0, java.util.Calendar p1) throws java.sql.SQLException {
    return myDelegate.getDate(p0, p1);
  }

  public java.sql.Date getDate(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getDate(p0);
  }

  public java.sql.Date getDate(int p0, java.util.Calendar p1) throws java.sql.SQLException {
    return myDelegate.getDate(p0, p1);
  }

  public java.sql.Date getDate(int p0) throws java.sql.SQLException {
    return myDelegate.getDate(p0);
  }

  public double getDouble(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getDouble(p0);
  }

  public double getDouble(int p0) throws java.sql.SQLException {
    return myDelegate.getDouble(p0);
  }

  public int getFetchDirection() throws java.sql.SQLException {
    return myDelegate.getFetchDirection();
  }

  /**
   * The fetch size is the driver's hint for rows per round trip, separate from the rows count that
   * getObjects takes.
   */
  public int getFetchSize() throws java.sql.SQLException {
    return myDelegate.getFetchSize();
  }

  public float getFloat(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getFloat(p0);
  }

  public float getFloat(int p0) throws java.sql.SQLException {
    return myDelegate.getFloat(p0);
  }

  public int getHoldability() throws java.sql.SQLException {
    return myDelegate.getHoldability();
  }

  public int getInt(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getInt(p0);
  }

  public int getInt(int p0) throws java.sql.SQLException {
    return myDelegate.getInt(p0);
  }

  public long getLong(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getLong(p0);
  }

  public long getLong(int p0) throws java.sql.SQLException {
    return myDelegate.getLong(p0);
  }

  /**
   * Returns the driver's metadata object, unwrapped; getObjects reads the same metadata for its
   * column count.
   */
  public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException {
    return myDelegate.getMetaData();
  }

  public java.io.Reader getNCharacterStream(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getNCharacterStream(p0);
  }

  public java.io.Reader getNCharacterStream(int p0) throws java.sql.SQLException {
    return myDelegate.getNCharacterStream(p0);
  }

  public java.sql.NClob getNClob(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getNClob(p0);
  }

  public java.sql.NClob getNClob(int p0) throws java.sql.SQLException {
    return myDelegate.getNClob(p0);
  }

  public java.lang.String getNString(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getNString(p0);
  }

  public java.lang.String getNString(int p0) throws java.sql.SQLException {
    return myDelegate.getNString(p0);
  }

  /**
   * These getObject overloads return driver values as they are, without the LobInfo handling that
   * getObjects applies.
   */
  public <T> T getObject(java.lang.String p0, java.lang.Class<T> p1) throws java.sql.SQLException {
    return myDelegate.getObject(p0, p1);
  }

  public java.lang.Object getObject(java.lang.String p0, java.util.Map<java.lang.String, java.lang.Class<?>> p1) throws java.sql.SQLException {
    return myDelegate.getObject(p0, p1);
  }

  public java.lang.Object getObject(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getObject(p0);
  }

  public <T> T getObject(int p0, java.lang.Class<T> p1) throws java.sql.SQLException {
    return myDelegate.getObject(p0, p1);
  }

  public java.lang.Object getObject(int p0, java.util.Map<java.lang.String, java.lang.Class<?>> p1) throws java.sql.SQLException {
    return myDelegate.getObject(p0, p1);
  }

  public java.lang.Object getObject(int p0) throws java.sql.SQLException {
    return myDelegate.getObject(p0);
  }

  public java.sql.Ref getRef(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getRef(p0);
  }

  public java.sql.Ref getRef(int p0) throws java.sql.SQLException {
    return myDelegate.getRef(p0);
  }

  /**
   * The driver's row number, 0 when there is no current row; scrollToPosition keeps its own count
   * and does not read this.
   */
  public int getRow() throws java.sql.SQLException {
    return myDelegate.getRow();
  }

  public java.sql.RowId getRowId(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getRowId(p0);
  }

  public java.sql.RowId getRowId(int p0) throws java.sql.SQLException {
    return myDelegate.getRowId(p0);
  }

  public java.sql.SQLXML getSQLXML(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getSQLXML(p0);
  }

  public java.sql.SQLXML getSQLXML(int p0) throws java.sql.SQLException {
    return myDelegate.getSQLXML(p0);
  }

  public short getShort(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getShort(p0);
  }

  public short getShort(int p0) throws java.sql.SQLException {
    return myDelegate.getShort(p0);
  }

  /**
   * Goes through wrap, so the caller gets a RemoteStatementImpl or null, not the driver statement.
   */
  public RemoteStatementImpl getStatement() throws java.sql.SQLException {
    return wrap(myDelegate.getStatement());
  }

  public java.lang.String getString(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getString(p0);
  }

  public java.lang.String getString(int p0) throws java.sql.SQLException {
    return myDelegate.getString(p0);
  }

  public java.sql.Time getTime(java.lang.String p0, java.util.Calendar p1) throws java.sql.SQLException {
    return myDelegate.getTime(p0, p1);
  }

  public java.sql.Time getTime(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getTime(p0);
  }

  public java.sql.Time getTime(int p0, java.util.Calendar p1) throws java.sql.SQLException {
    return myDelegate.getTime(p0, p1);
  }

  public java.sql.Time getTime(int p0) throws java.sql.SQLException {
    return myDelegate.getTime(p0);
  }

  public java.sql.Timestamp getTimestamp(java.lang.String p0, java.util.Calendar p1) throws java.sql.SQLException {
    return myDelegate.getTimestamp(p0, p1);
  }

  public java.sql.Timestamp getTimestamp(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getTimestamp(p0);
  }

  public java.sql.Timestamp getTimestamp(int p0, java.util.Calendar p1) throws java.sql.SQLException {
    return myDelegate.getTimestamp(p0, p1);
  }

  public java.sql.Timestamp getTimestamp(int p0) throws java.sql.SQLException {
    return myDelegate.getTimestamp(p0);
  }

  public int getType() throws java.sql.SQLException {
    return myDelegate.getType();
  }

  public java.net.URL getURL(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getURL(p0);
  }

  public java.net.URL getURL(int p0) throws java.sql.SQLException {
    return myDelegate.getURL(p0);
  }

  public java.io.InputStream getUnicodeStream(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.getUnicodeStream(p0);
  }

  public java.io.InputStream getUnicodeStream(int p0) throws java.sql.SQLException {
    return myDelegate.getUnicodeStream(p0);
  }

  /**
   * The chain head as the driver holds it; getAllWarnings returns the same warnings as a list.
   */
  public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
    return myDelegate.getWarnings();
  }

  /**
   * The JDBC insert sequence is moveToInsertRow, then updateXxx for the columns, then insertRow,
   * then moveToCurrentRow to return to the earlier row.
   */
  public void insertRow() throws java.sql.SQLException {
    myDelegate.insertRow();
  }

  public boolean isAfterLast() throws java.sql.SQLException {
    return myDelegate.isAfterLast();
  }

  public boolean isBeforeFirst() throws java.sql.SQLException {
    return myDelegate.isBeforeFirst();
  }

  public boolean isClosed() throws java.sql.SQLException {
    return myDelegate.isClosed();
  }

  public boolean isFirst() throws java.sql.SQLException {
    return myDelegate.isFirst();
  }

  public boolean isLast() throws java.sql.SQLException {
    return myDelegate.isLast();
  }

  public boolean last() throws java.sql.SQLException {
    return myDelegate.last();
  }

  public void moveToCurrentRow() throws java.sql.SQLException {
    myDelegate.moveToCurrentRow();
  }

  /**
   * Puts the cursor on the insert row, a buffer for a new row; the earlier position is remembered
   * for moveToCurrentRow.
   */
  public void moveToInsertRow() throws java.sql.SQLException {
    myDelegate.moveToInsertRow();
  }

  /**
   * Advances the same cursor that getObjects and scrollToPosition advance, so a row stepped over
   * here is not returned by the next getObjects call.
   */
  public boolean next() throws java.sql.SQLException {
    return myDelegate.next();
  }

  public boolean previous() throws java.sql.SQLException {
    return myDelegate.previous();
  }

  public void refreshRow() throws java.sql.SQLException {
    myDelegate.refreshRow();
  }

  /**
   * Moves p0 rows from the current row, backward when p0 is negative.
   */
  public boolean relative(int p0) throws java.sql.SQLException {
    return myDelegate.relative(p0);
  }

  public boolean rowDeleted() throws java.sql.SQLException {
    return myDelegate.rowDeleted();
  }

  public boolean rowInserted() throws java.sql.SQLException {
    return myDelegate.rowInserted();
  }

  public boolean rowUpdated() throws java.sql.SQLException {
    return myDelegate.rowUpdated();
  }

  public void setFetchDirection(int p0) throws java.sql.SQLException {
    myDelegate.setFetchDirection(p0);
  }

  /**
   * A hint to the driver; by JDBC, 0 leaves the choice to the driver.
   */
  public void setFetchSize(int p0) throws java.sql.SQLException {
    myDelegate.setFetchSize(p0);
  }

  /**
   * The updateXxx methods change only the current row or the insert row held by the driver.
   * Nothing reaches the database until updateRow or insertRow.
   */
  public void updateArray(java.lang.String p0, java.sql.Array p1) throws java.sql.SQLException {
    myDelegate.updateArray(p0, p1);
  }

  public void updateArray(int p0, java.sql.Array p1) throws java.sql.SQLException {
    myDelegate.updateArray(p0, p1);
  }

  /**
   * For each stream update, the int-length, long-length and no-length overloads pass the length,
   * if there is one, straight to the driver.
   */
  public void updateAsciiStream(java.lang.String p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
    myDelegate.updateAsciiStream(p0, p1, p2);
  }

  public void updateAsciiStream(java.lang.String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
    myDelegate.updateAsciiStream(p0, p1, p2);
  }

  public void updateAsciiStream(java.lang.String p0, java.io.InputStream p1) throws java.sql.SQLException {
    myDelegate.updateAsciiStream(p0, p1);
  }

  public void updateAsciiStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
    myDelegate.updateAsciiStream(p0, p1, p2);
  }

  public void updateAsciiStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
    myDelegate.updateAsciiStream(p0, p1, p2);
  }

  public void updateAsciiStream(int p0, java.io.InputStream p1) throws java.sql.SQLException {
    myDelegate.updateAsciiStream(p0, p1);
  }

  public void updateBigDecimal(java.lang.String p0, java.math.BigDecimal p1) throws java.sql.SQLException {
    myDelegate.updateBigDecimal(p0, p1);
  }

  public void updateBigDecimal(int p0, java.math.BigDecimal p1) throws java.sql.SQLException {
    myDelegate.updateBigDecimal(p0, p1);
  }

  public void updateBinaryStream(java.lang.String p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
    myDelegate.updateBinaryStream(p0, p1, p2);
  }

  public void updateBinaryStream(java.lang.String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
    myDelegate.updateBinaryStream(p0, p1, p2);
  }

  public void updateBinaryStream(java.lang.String p0, java.io.InputStream p1) throws java.sql.SQLException {
    myDelegate.updateBinaryStream(p0, p1);
  }

  public void updateBinaryStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
    myDelegate.updateBinaryStream(p0, p1, p2);
  }

  public void updateBinaryStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
    myDelegate.updateBinaryStream(p0, p1, p2);
  }

  public void updateBinaryStream(int p0, java.io.InputStream p1) throws java.sql.SQLException {
    myDelegate.updateBinaryStream(p0, p1);
  }

  /**
   * Blob and Clob updates take either a Blob or Clob object or a stream; maxLobLength plays no
   * part here.
   */
  public void updateBlob(java.lang.String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
    myDelegate.updateBlob(p0, p1, p2);
  }

  public void updateBlob(java.lang.String p0, java.io.InputStream p1) throws java.sql.SQLException {
    myDelegate.updateBlob(p0, p1);
  }

  public void updateBlob(java.lang.String p0, java.sql.Blob p1) throws java.sql.SQLException {
    myDelegate.updateBlob(p0, p1);
  }

  public void updateBlob(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
    myDelegate.updateBlob(p0, p1, p2);
  }

  public void updateBlob(int p0, java.io.InputStream p1) throws java.sql.SQLException {
    myDelegate.updateBlob(p0, p1);
  }

  public void updateBlob(int p0, java.sql.Blob p1) throws java.sql.SQLException {
    myDelegate.updateBlob(p0, p1);
  }

  public void updateBoolean(java.lang.String p0, boolean p1) throws java.sql.SQLException {
    myDelegate.updateBoolean(p0, p1);
  }

  public void updateBoolean(int p0, boolean p1) throws java.sql.SQLException {
    myDelegate.updateBoolean(p0, p1);
  }

  public void updateByte(java.lang.String p0, byte p1) throws java.sql.SQLException {
    myDelegate.updateByte(p0, p1);
  }

  public void updateByte(int p0, byte p1) throws java.sql.SQLException {
    myDelegate.updateByte(p0, p1);
  }

  public void updateBytes(java.lang.String p0, byte[] p1) throws java.sql.SQLException {
    myDelegate.updateBytes(p0, p1);
  }

  public void updateBytes(int p0, byte[] p1) throws java.sql.SQLException {
    myDelegate.updateBytes(p0, p1);
  }

  public void updateCharacterStream(java.lang.String p0, java.io.Reader p1, int p2) throws java.sql.SQLException {
    myDelegate.updateCharacterStream(p0, p1, p2);
  }

  public void updateCharacterStream(java.lang.String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
    myDelegate.updateCharacterStream(p0, p1, p2);
  }

  public void updateCharacterStream(java.lang.String p0, java.io.Reader p1) throws java.sql.SQLException {
    myDelegate.updateCharacterStream(p0, p1);
  }

  public void updateCharacterStream(int p0, java.io.Reader p1, int p2) throws java.sql.SQLException {
    myDelegate.updateCharacterStream(p0, p1, p2);
  }

  public void updateCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
    myDelegate.updateCharacterStream(p0, p1, p2);
  }

  public void updateCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException {
    myDelegate.updateCharacterStream(p0, p1);
  }

  public void updateClob(java.lang.String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
    myDelegate.updateClob(p0, p1, p2);
  }

  public void updateClob(java.lang.String p0, java.io.Reader p1) throws java.sql.SQLException {
    myDelegate.updateClob(p0, p1);
  }

  public void updateClob(java.lang.String p0, java.sql.Clob p1) throws java.sql.SQLException {
    myDelegate.updateClob(p0, p1);
  }

  public void updateClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
    myDelegate.updateClob(p0, p1, p2);
  }

  public void updateClob(int p0, java.io.Reader p1) throws java.sql.SQLException {
    myDelegate.updateClob(p0, p1);
  }

  public void updateClob(int p0, java.sql.Clob p1) throws java.sql.SQLException {
    myDelegate.updateClob(p0, p1);
  }

  public void updateDate(java.lang.String p0, java.sql.Date p1) throws java.sql.SQLException {
    myDelegate.updateDate(p0, p1);
  }

  public void updateDate(int p0, java.sql.Date p1) throws java.sql.SQLException {
    myDelegate.updateDate(p0, p1);
  }

  public void updateDouble(java.lang.String p0, double p1) throws java.sql.SQLException {
    myDelegate.updateDouble(p0, p1);
  }

  public void updateDouble(int p0, double p1) throws java.sql.SQLException {
    myDelegate.updateDouble(p0, p1);
  }

  public void updateFloat(java.lang.String p0, float p1) throws java.sql.SQLException {
    myDelegate.updateFloat(p0, p1);
  }

  public void updateFloat(int p0, float p1) throws java.sql.SQLException {
    myDelegate.updateFloat(p0, p1);
  }

  public void updateInt(java.lang.String p0, int p1) throws java.sql.SQLException {
    myDelegate.updateInt(p0, p1);
  }

  public void updateInt(int p0, int p1) throws java.sql.SQLException {
    myDelegate.updateInt(p0, p1);
  }

  public void updateLong(java.lang.String p0, long p1) throws java.sql.SQLException {
    myDelegate.updateLong(p0, p1);
  }

  public void updateLong(int p0, long p1) throws java.sql.SQLException {
    myDelegate.updateLong(p0, p1);
  }

  public void updateNCharacterStream(java.lang.String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
    myDelegate.updateNCharacterStream(p0, p1, p2);
  }

  public void updateNCharacterStream(java.lang.String p0, java.io.Reader p1) throws java.sql.SQLException {
    myDelegate.updateNCharacterStream(p0, p1);
  }

  public void updateNCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
    myDelegate.updateNCharacterStream(p0, p1, p2);
  }

  public void updateNCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException {
    myDelegate.updateNCharacterStream(p0, p1);
  }

  public void updateNClob(java.lang.String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
    myDelegate.updateNClob(p0, p1, p2);
  }

  public void updateNClob(java.lang.String p0, java.io.Reader p1) throws java.sql.SQLException {
    myDelegate.updateNClob(p0, p1);
  }

  public void updateNClob(java.lang.String p0, java.sql.NClob p1) throws java.sql.SQLException {
    myDelegate.updateNClob(p0, p1);
  }

  public void updateNClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
    myDelegate.updateNClob(p0, p1, p2);
  }

  public void updateNClob(int p0, java.io.Reader p1) throws java.sql.SQLException {
    myDelegate.updateNClob(p0, p1);
  }

  public void updateNClob(int p0, java.sql.NClob p1) throws java.sql.SQLException {
    myDelegate.updateNClob(p0, p1);
  }

  public void updateNString(java.lang.String p0, java.lang.String p1) throws java.sql.SQLException {
    myDelegate.updateNString(p0, p1);
  }

  public void updateNString(int p0, java.lang.String p1) throws java.sql.SQLException {
    myDelegate.updateNString(p0, p1);
  }

  public void updateNull(java.lang.String p0) throws java.sql.SQLException {
    myDelegate.updateNull(p0);
  }

  public void updateNull(int p0) throws java.sql.SQLException {
    myDelegate.updateNull(p0);
  }

  /**
   * In JDBC's updateObject, an int after the value is the scale or length, and the SQLType
   * variants name the target type.
   */
  public void updateObject(java.lang.String p0, java.lang.Object p1, int p2) throws java.sql.SQLException {
    myDelegate.updateObject(p0, p1, p2);
  }

  public void updateObject(java.lang.String p0, java.lang.Object p1, java.sql.SQLType p2, int p3) throws java.sql.SQLException {
    myDelegate.updateObject(p0, p1, p2, p3);
  }

  public void updateObject(java.lang.String p0, java.lang.Object p1, java.sql.SQLType p2) throws java.sql.SQLException {
    myDelegate.updateObject(p0, p1, p2);
  }

  public void updateObject(java.lang.String p0, java.lang.Object p1) throws java.sql.SQLException {
    myDelegate.updateObject(p0, p1);
  }

  public void updateObject(int p0, java.lang.Object p1, int p2) throws java.sql.SQLException {
    myDelegate.updateObject(p0, p1, p2);
  }

  public void updateObject(int p0, java.lang.Object p1, java.sql.SQLType p2, int p3) throws java.sql.SQLException {
    myDelegate.updateObject(p0, p1, p2, p3);
  }

  public void updateObject(int p0, java.lang.Object p1, java.sql.SQLType p2) throws java.sql.SQLException {
    myDelegate.updateObject(p0, p1, p2);
  }

  public void updateObject(int p0, java.lang.Object p1) throws java.sql.SQLException {
    myDelegate.updateObject(p0, p1);
  }

  public void updateRef(java.lang.String p0, java.sql.Ref p1) throws java.sql.SQLException {
    myDelegate.updateRef(p0, p1);
  }

  public void updateRef(int p0, java.sql.Ref p1) throws java.sql.SQLException {
    myDelegate.updateRef(p0, p1);
  }

  /**
   * Writes the current row's updateXxx values to the database; by JDBC it throws while the cursor
   * is on the insert row.
   */
  public void updateRow() throws java.sql.SQLException {
    myDelegate.updateRow();
  }

  public void updateRowId(java.lang.String p0, java.sql.RowId p1) throws java.sql.SQLException {
    myDelegate.updateRowId(p0, p1);
  }

  public void updateRowId(int p0, java.sql.RowId p1) throws java.sql.SQLException {
    myDelegate.updateRowId(p0, p1);
  }

  public void updateSQLXML(java.lang.String p0, java.sql.SQLXML p1) throws java.sql.SQLException {
    myDelegate.updateSQLXML(p0, p1);
  }

  public void updateSQLXML(int p0, java.sql.SQLXML p1) throws java.sql.SQLException {
    myDelegate.updateSQLXML(p0, p1);
  }

  public void updateShort(java.lang.String p0, short p1) throws java.sql.SQLException {
    myDelegate.updateShort(p0, p1);
  }

  public void updateShort(int p0, short p1) throws java.sql.SQLException {
    myDelegate.updateShort(p0, p1);
  }

  public void updateString(java.lang.String p0, java.lang.String p1) throws java.sql.SQLException {
    myDelegate.updateString(p0, p1);
  }

  public void updateString(int p0, java.lang.String p1) throws java.sql.SQLException {
    myDelegate.updateString(p0, p1);
  }

  public void updateTime(java.lang.String p0, java.sql.Time p1) throws java.sql.SQLException {
    myDelegate.updateTime(p0, p1);
  }

  public void updateTime(int p0, java.sql.Time p1) throws java.sql.SQLException {
    myDelegate.updateTime(p0, p1);
  }

  public void updateTimestamp(java.lang.String p0, java.sql.Timestamp p1) throws java.sql.SQLException {
    myDelegate.updateTimestamp(p0, p1);
  }

  public void updateTimestamp(int p0, java.sql.Timestamp p1) throws java.sql.SQLException {
    myDelegate.updateTimestamp(p0, p1);
  }

  /**
   * Tells whether the last getter read SQL NULL. getObjects calls the driver's getObject too, so
   * after a non-empty batch this reflects the last column of the last row it read.
   */
  public boolean wasNull() throws java.sql.SQLException {
    return myDelegate.wasNull();
  }

}
