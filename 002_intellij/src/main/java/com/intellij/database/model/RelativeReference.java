package com.intellij.database.model;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Object representing a reference relative to some origin point, consisting of a path of names
 * and an optional list of arguments for the object being referenced. For example, a table column
 * would have a path of <code>[table-name, column-name]</code> and no argument list, while a
 * function or a procedure without arguments would have a path of <code>[function-name]</code>
 * and an empty argument list.
 */
public final class RelativeReference implements Serializable {
  static final char ARGS_OPEN_MARKER = '(';
  static final char ARGS_CLOSE_MARKER = ')';
  static final char PATH_SEPARATOR = '.';
  static final char ARGS_SEPARATOR = ',';
  static final char HOME_MARKER = '~';
  static final String HOME_MARKER_STR = Character.toString(HOME_MARKER).intern();

  public enum ExplicitOrigin {
    /**
     * Reference is relative to the record's container, also known as the owner.
     * <p>
     * In serialized form, this reference does not have any special markers.
     */
    NONE,

    /**
     * The reference path is relative to the schema. In serialized form, this reference
     * has the <strong>"<code>~.<em>…</em></code>"</strong> prefix (the marker string followed by the
     * path separator).
     */
    SCHEMA,

    /**
     * The reference path is relative to the database. In serialized form, this reference has the
     * <strong>"<code>~<em>…</em></code>"</strong> prefix.
     */
    DATABASE,
  }

  /**
   * The origin the path is relative to.
   */
  @NotNull
  public final ExplicitOrigin explicitOrigin;

  @NotNull
  public final String[] path;

  /**
   * Null for references that have no argument list, like tables and schema references;
   * empty for references with an argument list but without arguments, like functions and procedures
   * without parameters.
   */
  @Nullable
  public final String[] args;

  /**
   * Constructs a new reference from the given parameters. The arrays are copied, so the caller
   * keeps ownership of them.
   */
  @NotNull
  public static RelativeReference of(@NotNull ExplicitOrigin explicitOrigin, @NotNull String[] path, @Nullable String[] args) {
    path = copyStrings(path);
    args = copyStrings(args);
    return new RelativeReference(explicitOrigin, path, args);
  }

  @NotNull
  public static RelativeReference of(@NotNull String[] path, @Nullable String[] args) {
    path = copyStrings(path);
    args = copyStrings(args);
    return new RelativeReference(path, args);
  }

  @NotNull
  public static RelativeReference of(@NotNull String string) {
    return parseForImport(string);
  }

  private RelativeReference(@NotNull ExplicitOrigin explicitOrigin, @NotNull String[] path, @Nullable String[] args) {
    this.explicitOrigin = explicitOrigin;
    this.path = path;
    this.args = args;
  }

  private RelativeReference(@NotNull String[] path, @Nullable String[] args) {
    this.explicitOrigin = ExplicitOrigin.NONE;
    this.path = path;
    this.args = args;
  }

  @NotNull
  public final String export() {
    int n = path.length;
    int m = args == null ? 0 : args.length;
    // Capacity is only a size hint of 32 chars per name or argument; the builder grows past it as
    // needed.
    StringBuilder b = new StringBuilder((n + m) * 32);
    // The origin prefix goes first so parseForImport can detect it on the first path element:
    // "~a.b" for DATABASE, "~.a.b" for SCHEMA.
    switch (explicitOrigin) {
      case DATABASE:
        b.append(HOME_MARKER);
        break;
      case SCHEMA:
        b.append(HOME_MARKER).append(PATH_SEPARATOR);
        break;
      case NONE:
    }
    for (int i = 0; i < n; i++) {
      if (i != 0) {
        b.append(PATH_SEPARATOR);
      }
      String name = Naming.exportName(path[i]);
      b.append(name);
    }
    // An empty args array still writes "()", which is how a no-argument function stays distinct
    // from a table whose args are null.
    if (args != null) {
      b.append(ARGS_OPEN_MARKER);
      for (int i = 0; i < m; i++) {
        if (i != 0) {
          b.append(ARGS_SEPARATOR);
        }
        String arg = Naming.exportName(args[i]);
        b.append(arg);
      }
      b.append(ARGS_CLOSE_MARKER);
    }
    return b.toString();
  }

  /**
   * If the string doesn't contain the arguments open parenthesis, then the reference has no
   * argument list. See {@link #export()} for how a relative reference is serialized.
   *
   * @throws IllegalArgumentException if <i>string</i> is not a valid export string
   */
  @NotNull
  static RelativeReference parseForImport(@NotNull String string) {
    int i = string.indexOf(ARGS_OPEN_MARKER);
    // The close marker is searched only after the open marker, and text after it is ignored; "a("
    // with no close throws.
    int j = i == -1 ? -1 : string.indexOf(ARGS_CLOSE_MARKER, i + 1);
    if (i > -1 && j == -1) {
      throw new IllegalArgumentException("Cannot import reference: \"" + string + "\"");
    }
    String[] path;
    String[] args;
    if (j == -1) {
      path = splitNames(string, PATH_SEPARATOR);
      args = null;
    }
    else {
      String pathPart = string.substring(0, i);
      String argsPart = string.substring(i + 1, j);
      path = splitNames(pathPart, PATH_SEPARATOR);
      args = splitNames(argsPart, ARGS_SEPARATOR);
    }
    ExplicitOrigin explicitOrigin = ExplicitOrigin.NONE;
    // Splitting drops empty pieces, so "~.t" yields ["~", "t"] and a lone "~" element means
    // SCHEMA.
    if (path.length > 0) {
      String first = path[0];
      assert first != null;
      first = first.trim();
      // The comparison uses the trimmed element, so a marker surrounded by blanks still counts.
      if (first.equals(HOME_MARKER_STR)) {
        explicitOrigin = ExplicitOrigin.SCHEMA;
        path = Arrays.copyOfRange(path, 1, path.length);
      }
      else if (first.startsWith(HOME_MARKER_STR) && first.length() >= 2) {
        explicitOrigin = ExplicitOrigin.DATABASE;
        // The array came from splitNames and is private to this call, so it is changed in place.
        path[0] = first.substring(1);
      }
    }
    return new RelativeReference(explicitOrigin, path, args);
  }

  private static String[] splitNames(@NotNull String names, char separator) {
    // Both flags drop empty and blank pieces, so "a..b" gives two names and an empty args part
    // "()" gives an empty array.
    List<String> list = StringUtil.split(names, Character.toString(separator), true, true);
    int n = list.size();
    String[] result = new String[n];
    for (int i = 0; i < n; i++) {
      result[i] = Naming.importName(list.get(i));
    }
    return result;
  }

  @Contract(value = "!null -> !null; null -> null", pure = true)
  static String[] copyStrings(String[] a) {
    if (a != null) {
      int n = a.length;
      // Every empty input maps to one shared empty array, which is fine only because the copy is
      // never written.
      String[] result = n > 0 ? new String[n] : ArrayUtil.EMPTY_STRING_ARRAY;
      System.arraycopy(a, 0, result, 0, n);
      return result;
    }
    return null;
  }

  @Override
  public String toString() {
    return export();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RelativeReference that = (RelativeReference)obj;
    if (!Arrays.equals(path, that.path)) return false;
    if (!Arrays.equals(args, that.args)) return false;
    return explicitOrigin == that.explicitOrigin;
  }

  @Override
  public int hashCode() {
    // explicitOrigin is left out of the hash; equal objects still hash equally, and references
    // differing only by origin collide.
    int result = 17 * Arrays.hashCode(path);
    result = result + Arrays.hashCode(args);
    return result;
  }
}
