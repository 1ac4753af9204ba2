package com.intellij.database.remote.jdbc;

import java.io.File;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A large value (CLOB, BLOB) as it travels from the JDBC process: its whole length and the part
 * that was read (at most the maximum LOB length the user set), or a local file whose content is
 * to be stored.
 */
public abstract class LobInfo implements Serializable {
  /** The whole length in characters or bytes. */
  public final long length;

  protected LobInfo(long length) {
    this.length = length;
  }

  /** True when the value holds less than the whole LOB. */
  public abstract boolean isTruncated();

  public static class ClobInfo extends LobInfo {
    @Nullable
    public final String data;

    public ClobInfo(long length, @Nullable String data) {
      super(length);
      this.data = data;
    }

    @Override
    public boolean isTruncated() {
      // No data counts as truncated, even for a zero-length value.
      return data == null || data.length() < length;
    }
  }

  public static class BlobInfo extends LobInfo {
    public final byte @Nullable [] data;

    public BlobInfo(long length, byte @Nullable [] data) {
      super(length);
      this.data = data;
    }

    @Override
    public boolean isTruncated() {
      // No data counts as truncated, even for a zero-length value.
      return data == null || data.length < length;
    }
  }

  /** Text to be read from a file (in the charset, null for the default one). */
  public static class FileClobInfo extends LobInfo {
    @NotNull
    public final File file;
    @Nullable
    public final String charset;

    public FileClobInfo(@NotNull File file, @Nullable String charset) {
      // Here length is the file's size in bytes when the object is built, whatever the charset; a
      // missing file gives 0.
      super(file.length());
      this.file = file;
      this.charset = charset;
    }

    @Override
    public boolean isTruncated() {
      // A file value always stands for the whole content, so it is never truncated.
      return false;
    }
  }

  /** Bytes to be read from a file. */
  public static class FileBlobInfo extends LobInfo {
    @NotNull
    public final File file;

    public FileBlobInfo(@NotNull File file) {
      super(file.length());
      this.file = file;
    }

    @Override
    public boolean isTruncated() {
      return false;
    }
  }

  /** The text itself when it fits into maxLength, else the first maxLength characters as a truncated CLOB. */
  @NotNull
  public static Object fromString(@NotNull String s, int maxLength) {
    // Returns a String or a ClobInfo: "abcdef" with 4 gives ClobInfo(6, "abcd"); a negative
    // maxLength gives ClobInfo(6, "").
    return s.length() <= maxLength ? s : new ClobInfo(s.length(), s.substring(0, Math.max(0, maxLength)));
  }

  /** The bytes themselves when they fit into maxLength, else the first maxLength bytes as a truncated BLOB. */
  @NotNull
  public static Object fromByteArray(byte @NotNull [] bytes, int maxLength) {
    // Bytes within the limit come back as the same array, not a copy; longer ones are copied up to
    // maxLength.
    return bytes.length <= maxLength ? bytes : new BlobInfo(bytes.length, Arrays.copyOf(bytes, Math.max(0, maxLength)));
  }

  /** Reads up to maxLength characters of the CLOB and frees it. */
  @NotNull
  public static ClobInfo fromClob(@NotNull Clob clob, int maxLength) throws SQLException {
    try {
      long length = clob.length();
      // Clamped to 0..maxLength, so the cast cannot overflow: a 5,000,000-character CLOB with
      // maxLength 1000 reads 1000.
      int toRead = (int)Math.min(length, Math.max(0, maxLength));
      // JDBC LOB positions start at 1; reading nothing skips the call and gives an empty string.
      return new ClobInfo(length, toRead > 0 ? clob.getSubString(1, toRead) : "");
    }
    finally {
      // Freed even when reading fails; the LOB must not be used afterwards.
      freeLob(clob);
    }
  }

  /** Reads up to maxLength bytes of the BLOB and frees it. */
  @NotNull
  public static BlobInfo fromBlob(@NotNull Blob blob, int maxLength) throws SQLException {
    try {
      long length = blob.length();
      int toRead = (int)Math.min(length, Math.max(0, maxLength));
      // JDBC LOB positions start at 1; reading nothing skips the call and gives an empty array.
      return new BlobInfo(length, toRead > 0 ? blob.getBytes(1, toRead) : new byte[0]);
    }
    finally {
      freeLob(blob);
    }
  }

  /** Releases the resources of a JDBC Clob or Blob; drivers that cannot free them are left alone. */
  public static void freeLob(@Nullable Object lob) {
    try {
      // Anything that is neither Clob nor Blob, null included, is left alone; drivers without
      // free() throw AbstractMethodError, which is ignored.
      if (lob instanceof Clob) ((Clob)lob).free();
      else if (lob instanceof Blob) ((Blob)lob).free();
    }
    catch (SQLException | AbstractMethodError | UnsupportedOperationException ignore) {
    }
  }
}
