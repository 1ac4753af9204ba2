/*
 * Wraps one JDBC prepared or callable statement and forwards its calls, wrapping result sets and
 * the owning connection on the way out. The step that adds behaviour is the setObject that takes
 * column info, which turns a value sent from the IDE side into a parameter. In that method a null
 * becomes a typed null, an injection object is handed the statement and index, and a file-backed
 * LOB descriptor is read from disk. Any other value is bound with the column's SQL type. Warnings
 * come back as a list through the connection wrapper's helper.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.*;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A prepared (or callable) statement in the JDBC process: the JDBC statement's methods, and parameters set from
 * the plain values the IDE side sends.
 */
public class RemotePreparedStatementImpl implements RemotePreparedStatement {
  /**
   * The driver's statement; every method below ends on it.
   */
  private final java.sql.PreparedStatement myDelegate;

  public RemotePreparedStatementImpl(java.sql.PreparedStatement delegate) {
    myDelegate = delegate;
  }

  /**
   * The index is the JDBC parameter position, counted from 1, and it is passed unchanged to
   * whichever setter the value's kind selects.
   */
  @Override
  public void setObject(Object value, org.jetbrains.dekaf.Rdbms rdbms, ColumnInfo info, boolean needsEscaping, int index) throws SQLException {
    // Null is tested first; instanceof would be false for it anyway, but this branch also passes
    // info.type so the driver gets a typed null rather than an untyped one.
    if (value == null) {
      myDelegate.setNull(index, info.type);
    }
    else if (value instanceof JdbcInjection) {
      ((JdbcInjection)value).inject(myDelegate, index);
    }
    else if (value instanceof LobInfo.FileClobInfo) {
      // The whole file is read into memory and decoded as one string. A null charset falls back to
      // the JVM default, so the same bytes can decode to different text on machines with different
      // defaults.
      LobInfo.FileClobInfo clob = (LobInfo.FileClobInfo)value;
      try {
        // An unknown charset name makes Charset.forName throw an unchecked exception, which is not
        // caught below and leaves the method as it is.
        myDelegate.setString(index, new String(java.nio.file.Files.readAllBytes(clob.file.toPath()),
                                               clob.charset == null ? java.nio.charset.Charset.defaultCharset() : java.nio.charset.Charset.forName(clob.charset)));
      }
      catch (java.io.IOException e) {
        // Read failures are wrapped in SQLException with the IOException as its cause, so callers
        // only have to handle the one checked type.
        throw new SQLException(e);
      }
    }
    else if (value instanceof LobInfo.FileBlobInfo) {
      try {
        // The blob file's bytes go to the driver as they are, with no charset step and the whole
        // file held in memory.
        myDelegate.setBytes(index, java.nio.file.Files.readAllBytes(((LobInfo.FileBlobInfo)value).file.toPath()));
      }
      catch (java.io.IOException e) {
        throw new SQLException(e);
      }
    }
    else {
      // as the column's type, which the IDE side sends along (e.g. the text typed into a cell of an integer column); in
      // PostgreSQL the types read as strings (tid, uuid, bit) go untyped, so the server reads them as the column's type
      myDelegate.setObject(index, value, rdbms == org.jetbrains.dekaf.Postgres.RDBMS && info.type == java.sql.Types.VARCHAR ? java.sql.Types.OTHER : info.type);
    }
  }

  @Override
  public List<SQLWarning> getAllWarnings() throws SQLException {
    // Uses the connection wrapper's helper, so an empty chain gives an empty list here as well.
    return RemoteConnectionImpl.toList(myDelegate.getWarnings());
  }

  /**
   * Null passes through. getResultSet, for instance, returns null when the current result is an
   * update count or no results remain.
   */
  private static RemoteResultSetImpl wrap(java.sql.ResultSet resultSet) {
    return resultSet == null ? null : new RemoteResultSetImpl(resultSet);
  }

  /**
   * Each call builds a new connection wrapper whose statement list starts empty, so its cancelAll
   * does not reach this statement or any statement created through another wrapper.
   */
  private static RemoteConnectionImpl wrap(java.sql.Connection connection) {
    return connection == null ? null : new RemoteConnectionImpl(connection);
  }

  public void addBatch() throws java.sql.SQLException {
    myDelegate.addBatch();
  }

  public void addBatch(java.lang.String p0) throws java.sql.SQLException {
    myDelegate.addBatch(p0);
  }

  /**
   * Cancels only this statement; the connection wrapper's cancelAll reaches it as well when it was
   * created through that wrapper.
   */
  public void cancel() throws java.sql.SQLException {
    myDelegate.cancel();
  }

  public void clearBatch() throws java.sql.SQLException {
    myDelegate.clearBatch();
  }

  public void clearParameters() throws java.sql.SQLException {
    myDelegate.clearParameters();
  }

  public void clearWarnings() throws java.sql.SQLException {
    myDelegate.clearWarnings();
  }

  /**
   * Once closed, this statement is dropped from the connection wrapper's list at that wrapper's
   * next prune.
   */
  public void close() throws java.sql.SQLException {
    myDelegate.close();
  }

  public void closeOnCompletion() throws java.sql.SQLException {
    myDelegate.closeOnCompletion();
  }

  public java.lang.String enquoteIdentifier(java.lang.String p0, boolean p1) throws java.sql.SQLException {
    return myDelegate.enquoteIdentifier(p0, p1);
  }

  public java.lang.String enquoteLiteral(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.enquoteLiteral(p0);
  }

  public java.lang.String enquoteNCharLiteral(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.enquoteNCharLiteral(p0);
  }

  /**
   * True means the first result is a result set, read through getResultSet; false means an update
   * count or no result.
   */
  public boolean execute() throws java.sql.SQLException {
    return myDelegate.execute();
  }

  public boolean execute(java.lang.String p0, int[] p1) throws java.sql.SQLException {
    return myDelegate.execute(p0, p1);
  }

  public boolean execute(java.lang.String p0, java.lang.String[] p1) throws java.sql.SQLException {
    return myDelegate.execute(p0, p1);
  }

  public boolean execute(java.lang.String p0, int p1) throws java.sql.SQLException {
    return myDelegate.execute(p0, p1);
  }

  public boolean execute(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.execute(p0);
  }

  /**
   * The int counts from executeBatch can overflow for very large updates; executeLargeBatch
   * reports the same counts as long values.
   */
  public int[] executeBatch() throws java.sql.SQLException {
    return myDelegate.executeBatch();
  }

  public long[] executeLargeBatch() throws java.sql.SQLException {
    return myDelegate.executeLargeBatch();
  }

  public long executeLargeUpdate() throws java.sql.SQLException {
    return myDelegate.executeLargeUpdate();
  }

  public long executeLargeUpdate(java.lang.String p0, int[] p1) throws java.sql.SQLException {
    return myDelegate.executeLargeUpdate(p0, p1);
  }

  public long executeLargeUpdate(java.lang.String p0, java.lang.String[] p1) throws java.sql.SQLException {
    return myDelegate.executeLargeUpdate(p0, p1);
  }

  public long executeLargeUpdate(java.lang.String p0, int p1) throws java.sql.SQLException {
    return myDelegate.executeLargeUpdate(p0, p1);
  }

  public long executeLargeUpdate(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.executeLargeUpdate(p0);
  }

  /**
   * Both executeQuery variants return a wrapped result set, never the driver's own object.
   */
  public RemoteResultSetImpl executeQuery() throws java.sql.SQLException {
    return wrap(myDelegate.executeQuery());
  }

  public RemoteResultSetImpl executeQuery(java.lang.String p0) throws java.sql.SQLException {
    return wrap(myDelegate.executeQuery(p0));
  }

  public int executeUpdate() throws java.sql.SQLException {
    return myDelegate.executeUpdate();
  }

  public int executeUpdate(java.lang.String p0, int[] p1) throws java.sql.SQLException {
    return myDelegate.executeUpdate(p0, p1);
  }

  public int executeUpdate(java.lang.String p0, java.lang.String[] p1) throws java.sql.SQLException {
    return myDelegate.executeUpdate(p0, p1);
  }

  public int executeUpdate(java.lang.String p0, int p1) throws java.sql.SQLException {
    return myDelegate.executeUpdate(p0, p1);
  }

  public int executeUpdate(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.executeUpdate(p0);
  }

  /**
   * The caller gets a new connection wrapper each time, not the wrapper that created this
   * statement.
   */
  public RemoteConnectionImpl getConnection() throws java.sql.SQLException {
    return wrap(myDelegate.getConnection());
  }

  public int getFetchDirection() throws java.sql.SQLException {
    return myDelegate.getFetchDirection();
  }

  public int getFetchSize() throws java.sql.SQLException {
    return myDelegate.getFetchSize();
  }

  /**
   * Generated keys come back wrapped like any other result set, and null passes through.
   */
  public RemoteResultSetImpl getGeneratedKeys() throws java.sql.SQLException {
    return wrap(myDelegate.getGeneratedKeys());
  }

  public long getLargeMaxRows() throws java.sql.SQLException {
    return myDelegate.getLargeMaxRows();
  }

  public long getLargeUpdateCount() throws java.sql.SQLException {
    return myDelegate.getLargeUpdateCount();
  }

  public int getMaxFieldSize() throws java.sql.SQLException {
    return myDelegate.getMaxFieldSize();
  }

  public int getMaxRows() throws java.sql.SQLException {
    return myDelegate.getMaxRows();
  }

  /**
   * Metadata is returned as the driver's own object, without a wrapper.
   */
  public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException {
    return myDelegate.getMetaData();
  }

  /**
   * Moves to the next result and returns true when it is a result set; the int variant takes a
   * flag that says what happens to the current result set.
   */
  public boolean getMoreResults() throws java.sql.SQLException {
    return myDelegate.getMoreResults();
  }

  public boolean getMoreResults(int p0) throws java.sql.SQLException {
    return myDelegate.getMoreResults(p0);
  }

  /**
   * Parameter metadata is also returned unwrapped.
   */
  public java.sql.ParameterMetaData getParameterMetaData() throws java.sql.SQLException {
    return myDelegate.getParameterMetaData();
  }

  public int getQueryTimeout() throws java.sql.SQLException {
    return myDelegate.getQueryTimeout();
  }

  public RemoteResultSetImpl getResultSet() throws java.sql.SQLException {
    return wrap(myDelegate.getResultSet());
  }

  public int getResultSetConcurrency() throws java.sql.SQLException {
    return myDelegate.getResultSetConcurrency();
  }

  public int getResultSetHoldability() throws java.sql.SQLException {
    return myDelegate.getResultSetHoldability();
  }

  public int getResultSetType() throws java.sql.SQLException {
    return myDelegate.getResultSetType();
  }

  public int getUpdateCount() throws java.sql.SQLException {
    return myDelegate.getUpdateCount();
  }

  public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
    return myDelegate.getWarnings();
  }

  public boolean isCloseOnCompletion() throws java.sql.SQLException {
    return myDelegate.isCloseOnCompletion();
  }

  public boolean isClosed() throws java.sql.SQLException {
    return myDelegate.isClosed();
  }

  public boolean isPoolable() throws java.sql.SQLException {
    return myDelegate.isPoolable();
  }

  public boolean isSimpleIdentifier(java.lang.String p0) throws java.sql.SQLException {
    return myDelegate.isSimpleIdentifier(p0);
  }

  /**
   * The typed setters from here on pass the index and value through unchanged; none of them reads
   * files or remaps types as the column-info setObject does.
   */
  public void setArray(int p0, java.sql.Array p1) throws java.sql.SQLException {
    myDelegate.setArray(p0, p1);
  }

  public void setAsciiStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
    myDelegate.setAsciiStream(p0, p1, p2);
  }

  public void setAsciiStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
    myDelegate.setAsciiStream(p0, p1, p2);
  }

  public void setAsciiStream(int p0, java.io.InputStream p1) throws java.sql.SQLException {
    myDelegate.setAsciiStream(p0, p1);
  }

  public void setBigDecimal(int p0, java.math.BigDecimal p1) throws java.sql.SQLException {
    myDelegate.setBigDecimal(p0, p1);
  }

  public void setBinaryStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
    myDelegate.setBinaryStream(p0, p1, p2);
  }

  public void setBinaryStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
    myDelegate.setBinaryStream(p0, p1, p2);
  }

  public void setBinaryStream(int p0, java.io.InputStream p1) throws java.sql.SQLException {
    myDelegate.setBinaryStream(p0, p1);
  }

  public void setBlob(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
    myDelegate.setBlob(p0, p1, p2);
  }

  public void setBlob(int p0, java.io.InputStream p1) throws java.sql.SQLException {
    myDelegate.setBlob(p0, p1);
  }

  public void setBlob(int p0, java.sql.Blob p1) throws java.sql.SQLException {
    myDelegate.setBlob(p0, p1);
  }

  public void setBoolean(int p0, boolean p1) throws java.sql.SQLException {
    myDelegate.setBoolean(p0, p1);
  }

  public void setByte(int p0, byte p1) throws java.sql.SQLException {
    myDelegate.setByte(p0, p1);
  }

  public void setBytes(int p0, byte[] p1) throws java.sql.SQLException {
    myDelegate.setBytes(p0, p1);
  }

  public void setCharacterStream(int p0, java.io.Reader p1, int p2) throws java.sql.SQLException {
    myDelegate.setCharacterStream(p0, p1, p2);
  }

  public void setCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
    myDelegate.setCharacterStream(p0, p1, p2);
  }

  public void setCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException {
    myDelegate.setCharacterStream(p0, p1);
  }

  public void setClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
    myDelegate.setClob(p0, p1, p2);
  }

  public void setClob(int p0, java.io.Reader p1) throws java.sql.SQLException {
    myDelegate.setClob(p0, p1);
  }

  public void setClob(int p0, java.sql.Clob p1) throws java.sql.SQLException {
    myDelegate.setClob(p0, p1);
  }

  public void setCursorName(java.lang.String p0) throws java.sql.SQLException {
    myDelegate.setCursorName(p0);
  }

  public void setDate(int p0, java.sql.Date p1, java.util.Calendar p2) throws java.sql.SQLException {
    myDelegate.setDate(p0, p1, p2);
  }

  public void setDate(int p0, java.sql.Date p1) throws java.sql.SQLException {
    myDelegate.setDate(p0, p1);
  }

  public void setDouble(int p0, double p1) throws java.sql.SQLException {
    myDelegate.setDouble(p0, p1);
  }

  public void setEscapeProcessing(boolean p0) throws java.sql.SQLException {
    myDelegate.setEscapeProcessing(p0);
  }

  public void setFetchDirection(int p0) throws java.sql.SQLException {
    myDelegate.setFetchDirection(p0);
  }

  public void setFetchSize(int p0) throws java.sql.SQLException {
    myDelegate.setFetchSize(p0);
  }

  public void setFloat(int p0, float p1) throws java.sql.SQLException {
    myDelegate.setFloat(p0, p1);
  }

  public void setInt(int p0, int p1) throws java.sql.SQLException {
    myDelegate.setInt(p0, p1);
  }

  public void setLargeMaxRows(long p0) throws java.sql.SQLException {
    myDelegate.setLargeMaxRows(p0);
  }

  public void setLong(int p0, long p1) throws java.sql.SQLException {
    myDelegate.setLong(p0, p1);
  }

  public void setMaxFieldSize(int p0) throws java.sql.SQLException {
    myDelegate.setMaxFieldSize(p0);
  }

  public void setMaxRows(int p0) throws java.sql.SQLException {
    myDelegate.setMaxRows(p0);
  }

  public void setNCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
    myDelegate.setNCharacterStream(p0, p1, p2);
  }

  public void setNCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException {
    myDelegate.setNCharacterStream(p0, p1);
  }

  public void setNClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
    myDelegate.setNClob(p0, p1, p2);
  }

  public void setNClob(int p0, java.io.Reader p1) throws java.sql.SQLException {
    myDelegate.setNClob(p0, p1);
  }

  public void setNClob(int p0, java.sql.NClob p1) throws java.sql.SQLException {
    myDelegate.setNClob(p0, p1);
  }

  public void setNString(int p0, java.lang.String p1) throws java.sql.SQLException {
    myDelegate.setNString(p0, p1);
  }

  /**
   * The type-name variant names a user-defined or REF type for the null, where the plain variant
   * gives only the SQL type code.
   */
  public void setNull(int p0, int p1, java.lang.String p2) throws java.sql.SQLException {
    myDelegate.setNull(p0, p1, p2);
  }

  public void setNull(int p0, int p1) throws java.sql.SQLException {
    myDelegate.setNull(p0, p1);
  }

  /**
   * The trailing int is the scale for decimal and numeric values, or the length for stream and
   * reader values.
   */
  public void setObject(int p0, java.lang.Object p1, int p2, int p3) throws java.sql.SQLException {
    myDelegate.setObject(p0, p1, p2, p3);
  }

  public void setObject(int p0, java.lang.Object p1, int p2) throws java.sql.SQLException {
    myDelegate.setObject(p0, p1, p2);
  }

  public void setObject(int p0, java.lang.Object p1, java.sql.SQLType p2, int p3) throws java.sql.SQLException {
    myDelegate.setObject(p0, p1, p2, p3);
  }

  public void setObject(int p0, java.lang.Object p1, java.sql.SQLType p2) throws java.sql.SQLException {
    myDelegate.setObject(p0, p1, p2);
  }

  /**
   * Without a type argument the driver picks the SQL type from the value's Java class; the
   * column-info setObject always passes one.
   */
  public void setObject(int p0, java.lang.Object p1) throws java.sql.SQLException {
    myDelegate.setObject(p0, p1);
  }

  public void setPoolable(boolean p0) throws java.sql.SQLException {
    myDelegate.setPoolable(p0);
  }

  public void setQueryTimeout(int p0) throws java.sql.SQLException {
    myDelegate.setQueryTimeout(p0);
  }

  public void setRef(int p0, java.sql.Ref p1) throws java.sql.SQLException {
    myDelegate.setRef(p0, p1);
  }

  public void setRowId(int p0, java.sql.RowId p1) throws java.sql.SQLException {
    myDelegate.setRowId(p0, p1);
  }

  public void setSQLXML(int p0, java.sql.SQLXML p1) throws java.sql.SQLException {
    myDelegate.setSQLXML(p0, p1);
  }

  public void setShort(int p0, short p1) throws java.sql.SQLException {
    myDelegate.setShort(p0, p1);
  }

  public void setString(int p0, java.lang.String p1) throws java.sql.SQLException {
    myDelegate.setString(p0, p1);
  }

  public void setTime(int p0, java.sql.Time p1, java.util.Calendar p2) throws java.sql.SQLException {
    myDelegate.setTime(p0, p1, p2);
  }

  public void setTime(int p0, java.sql.Time p1) throws java.sql.SQLException {
    myDelegate.setTime(p0, p1);
  }

  public void setTimestamp(int p0, java.sql.Timestamp p1, java.util.Calendar p2) throws java.sql.SQLException {
    myDelegate.setTimestamp(p0, p1, p2);
  }

  public void setTimestamp(int p0, java.sql.Timestamp p1) throws java.sql.SQLException {
    myDelegate.setTimestamp(p0, p1);
  }

  public void setURL(int p0, java.net.URL p1) throws java.sql.SQLException {
    myDelegate.setURL(p0, p1);
  }

  /**
   * setUnicodeStream is deprecated in JDBC; it is forwarded as it is, and the driver decides
   * whether to support it.
   */
  public void setUnicodeStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
    myDelegate.setUnicodeStream(p0, p1, p2);
  }

}
