/*
 * Supports JDBC metadata introspection with three groups of helpers. ResultSetWrapper lets callers
 * step through rows and read columns by name, falling back to a column number; wrap picks a local
 * variant that reads the JDBC result set directly or a remote variant that pulls rows in batches
 * through RemoteResultSet. SpecNamer gives routines without a distinct specific name a unique one,
 * keyed by package and name; each routine needs getSpecName and then finish so the counter moves
 * on. The other helpers build slash- and dot-joined names and normalize type length and scale for
 * each database family.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.util.JdbcUtil;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;
import com.intellij.util.text.ReverseCharSequence;

import gnu.trove.TObjectIntHashMap;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

public class MetaDataUtil {


  public static class SpecNamer {
    /**
     * Keyed by package-prefixed name, holding how many routines under that key have passed through
     * finish without their own specific name.
     */
    TObjectIntHashMap<String> counts = new TObjectIntHashMap<>();

    @NotNull
    public String getSpecName(@Nullable String spec, @NotNull String name, @Nullable String cat) {
      // With no distinct specific name one is made up: for name "f", cat "p" and counts["p/f"] =
      // 2, spec becomes "f&&DG_2" and the result is "p/f&&DG_2".
      if (spec == null || Comparing.equal(spec, name)) {
        String nonSpec = getSpecificName(name, name, cat);
        int cnt = 0;
        if (counts.containsKey(nonSpec)) {
          cnt = counts.get(nonSpec);
        }
        // Stores the current count without raising it, so calling getSpecName again before finish
        // returns the same name.
        counts.put(nonSpec, cnt);
        spec = name + "&&DG_" + cnt;
      }
      return ObjectUtils.assertNotNull(getSpecificName(spec, name, cat));
    }

    public void finish(@Nullable String spec, @NotNull String name, @Nullable String cat) {
      // Uses the same test as getSpecName, so only the routines that got a made-up name move the
      // counter, e.g. 0 to 1 on the first one.
      if (spec == null || Comparing.equal(spec, name)) {
        String nonSpec = getSpecificName(name, name, cat);
        int cnt = 0;
        if (counts.containsKey(nonSpec)) {
          cnt = counts.get(nonSpec);
        }
        counts.put(nonSpec, ++cnt);
      }
    }
  }

  public static abstract class ResultSetWrapper {
    protected final ResultSet myDelegate;
    /**
     * Case-insensitive, and both the column name and its label map to the 1-based index; a missing
     * key reads as 0, which getColumnIndex treats as not found.
     */
    protected final TObjectIntHashMap<String> myColumnMap;
    protected final int myColumnCount;

    public ResultSetWrapper(ResultSet rs) throws SQLException {
      myDelegate = rs;
      myColumnMap = new TObjectIntHashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
      // A null result set gives zero columns, which the empty wrapper from createEmpty relies on.
      ResultSetMetaData metaData = rs == null ? null : rs.getMetaData();
      myColumnCount = metaData == null ? 0 : metaData.getColumnCount();
      for (int i = 0; i < myColumnCount; i++) {
        myColumnMap.put(metaData.getColumnName(i + 1), i + 1);
        myColumnMap.put(metaData.getColumnLabel(i + 1), i + 1);
      }
    }

    @Contract("!null->!null")
    public static ResultSetWrapper wrap(@Nullable ResultSet rs) throws SQLException {
      if (rs == null) return createEmpty();
      // Result sets that can be cast to RemoteResultSet get the batch-fetching wrapper; all others
      // are read one row at a time.
      RemoteResultSet remoteResultSet = RemoteUtil.castToRemote(rs, RemoteResultSet.class);
      if (remoteResultSet != null) {
        return new RemoteResultSetWrapper(rs, remoteResultSet);
      }
      else {
        return new LocalResultSetWrapper(rs);
      }
    }

    @NotNull
    private static ResultSetWrapper createEmpty() throws SQLException {
      return new ResultSetWrapper(null) {
        @Override
        public boolean next() throws SQLException {
          return false;
        }

        @Override
        @NotNull
        public Object getObject(String column, int colNum) throws SQLException {
          // next never returns true, so no valid row exists to read from.
          throw new IllegalStateException();
        }
      };
    }

    /**
     * Closing the wrapper closes its JDBC result set; a null wrapper is ignored and any exception
     * from close is swallowed.
     */
    public static void close(@Nullable ResultSetWrapper wrapper) {
      try {
        ResultSet delegate = wrapper == null ? null : wrapper.myDelegate;
        if (delegate != null) delegate.close();
      }
      catch (Exception ignored) {
      }
    }

    public abstract boolean next() throws SQLException;

    @Nullable
    public abstract Object getObject(String column, int colNum) throws SQLException;

    public boolean getBoolean(String column, int colNum) throws SQLException {
      return Boolean.TRUE.equals(getObject(column, colNum));
    }

    public int getInt(String column, int colNum, int def) throws SQLException {
      Object o = getObject(column, colNum);
      // "12" gives 12, while an unparsable string, null or any other type gives def.
      return o instanceof Number ? ((Number)o).intValue() : o instanceof String ? StringUtil.parseInt((String)o, def) : def;
    }

    public short getShort(String column, int colNum) throws SQLException {
      Object o = getObject(column, colNum);
      // Anything that is not a Number, strings included, reads as 0.
      return o instanceof Number ? ((Number)o).shortValue() : 0;
    }

    @Nullable
    public String getString(String column, int colNum) throws SQLException {
      Object o = getObject(column, colNum);
      return o instanceof String ? (String)o : null;
    }

    @NotNull
    public <T> List<T> list(@NotNull String columnName, int colNum, @Nullable PairConsumer<String, Throwable> errorSink) throws SQLException {
      List<T> retVal = new ArrayList<>();
      try {
        while (next()) {
          //noinspection unchecked
          retVal.add((T)getObject(columnName, colNum));
        }
      }
      catch (SQLException ignored) {
      }
      catch (Exception e) {
        String message = e.getMessage();
        if (errorSink != null) errorSink.consume(message != null && message.contains(columnName) ? null : columnName + " unavailable", e);
      }
      finally {
        JdbcUtil.closeResultSetSafe(myDelegate);
      }
      return retVal;
    }

    protected int getColumnIndex(String column, int colNum) {
      // Example: "NAME" missing from the map gives 0, so colNum 3 is used; if the result set has
      // only 2 columns the index becomes 0 and getters return null.
      int i = myColumnMap.get(column);
      if (i == 0) i = colNum;
      return 1 <= i && i <= myColumnCount ? i : 0;
    }
  }

  static class LocalResultSetWrapper extends ResultSetWrapper {
    public LocalResultSetWrapper(@NotNull ResultSet rs) throws SQLException {
      super(rs);
    }

    @Override
    public boolean next() throws SQLException {
      return myDelegate.next();
    }

    @Override
    @Nullable
    public Object getObject(String column, int colNum) throws SQLException {
      int i = getColumnIndex(column, colNum);
      return i == 0 ? null : myDelegate.getObject(i);
    }
  }

  static class RemoteResultSetWrapper extends ResultSetWrapper {
    private RemoteResultSet myResultSet;
    /**
     * The current batch of rows, with myPosition as the index of the current row in it.
     */
    @Nullable private List<Object[]> myRows;
    private int myPosition;
    private boolean myFinished;

    public RemoteResultSetWrapper(@NotNull ResultSet rs, @NotNull RemoteResultSet remoteResultSet) throws SQLException {
      super(rs);
      myResultSet = remoteResultSet;
    }

    // Rows are fetched from the remote side in batches of 100; a short batch means the end was reached
    @Override
    public boolean next() throws SQLException {
      if (myFinished) return false;
      // On the first call this goes from 0 to 1, but the fetch below resets it to 0.
      myPosition++;
      if (myRows == null || myPosition == myRows.size()) {
        // The end is detected when the previous batch was short: after 37 rows, position 37 equals
        // the size, so myFinished is set and no further request is made.
        myFinished = myRows != null && myRows.size() < 100;
        try {
          myRows = myFinished ? null : myResultSet.getObjects(UnknownDatabase.RDBMS, 100, 200 * 1024);
        }
        catch (RemoteException e) {
          myRows = null;
          throw new SQLException(e);
        }
        myPosition = 0;
      }
      // A full batch followed by an empty one also ends here, because the empty list fails this
      // check.
      return myRows != null && !myRows.isEmpty();
    }

    @Override
    @Nullable
    public Object getObject(String column, int colNum) {
      int i = getColumnIndex(column, colNum);
      // Column indexes are 1-based and the row array is 0-based, hence i - 1.
      return i == 0 ? null : ObjectUtils.assertNotNull(myRows).get(myPosition)[i - 1];
    }
  }

  @NotNull
  private static String getSpecificName(@Nullable String specificName, @NotNull String curName, @Nullable String pack) {
    // A blank specific name falls back to the current name before the package prefix is added.
    if (StringUtil.isEmptyOrSpaces(specificName)) specificName = curName;
    return getProcName(specificName, pack);
  }

  @NotNull
  public static String getProcName(@NotNull String name, @Nullable String packageName) {
    // Gives "pkg/proc" with a package, and the bare name otherwise.
    return packageName == null ? name : packageName + '/' + name;
  }

  @NotNull
  public static String qName(@Nullable BasicElement obj) {
    StringBuilder res = new StringBuilder();
    // Walks from the element up to the root, adding each name reversed. The final reverse then
    // restores each name and puts them in root-first order: "ab" under "cd" builds "ba.dc", which
    // becomes "cd.ab".
    while (obj != null && obj.getKind() != ObjectKind.ROOT) {
      if (res.length() != 0) res.append(".");
      res.append(new ReverseCharSequence(obj.getName()));
      obj = obj.getDbParent();
    }
    return res.reverse().toString();
  }

  @NotNull
  public static String qName(@NotNull String @NotNull ... s) {
    return StringUtil.join(s, ".");
  }

  static void adjustLengthAndScale(@NotNull DatabaseFamilyId familyId, @NotNull DatabaseMetaDataWrapper.TypedElement e) {
    String typeName = e.typeName;
    // Lowercased so it matches the lowercase entries in the type sets below.
    typeName = StringUtil.toLowerCase(typeName);
    int length = e.length;
    if (familyId.isSqlite()) {
      // For SQLite, length is always set to -1 and scale to 0, whatever the type.
      e.length = -1;
      e.scale = 0;
    }
    else if (familyId.isH2()) {
      if (length == 1 && "boolean".equals(typeName)) e.length = -1;
      // An H2 length of Integer.MAX_VALUE - 1 is raised to Integer.MAX_VALUE.
      if (length == Integer.MAX_VALUE - 1) e.length = Integer.MAX_VALUE;
      if (H2_UNLIMITED_TYPES.contains(typeName)) e.length = -1;
    }
    else {
      if (DEFAULT_UNLIMITED_TYPES.contains(typeName)) e.length = -1;
    }
  }

  private final static Set<String> DEFAULT_UNLIMITED_TYPES = ContainerUtil.immutableSet("clob", "blob");
  private final static Set<String> H2_UNLIMITED_TYPES = ContainerUtil.immutableSet("uuid", "geometry", "other");
}
