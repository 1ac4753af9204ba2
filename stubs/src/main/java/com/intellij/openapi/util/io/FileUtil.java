// Stand-in for the host platform: file helpers over java.io / java.nio.
package com.intellij.openapi.util.io;

import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class FileUtil extends FileUtilRt {
  public static boolean delete(@NotNull Path path) {
    return delete(path.toFile());
  }

  public static boolean exists(@Nullable String path) {
    return path != null && new File(path).exists();
  }

  public static boolean isAbsolute(@NotNull String path) {
    return new File(path).isAbsolute() || path.startsWith("/");
  }

  @NotNull
  public static String join(@NotNull String... parts) {
    StringBuilder sb = new StringBuilder();
    for (String part : parts) {
      if (sb.length() > 0 && sb.charAt(sb.length() - 1) != File.separatorChar) sb.append(File.separatorChar);
      sb.append(part);
    }
    return sb.toString();
  }

  @Nullable
  public static String getRelativePath(@NotNull File base, @NotNull File file) {
    try {
      Path b = base.getAbsoluteFile().toPath().normalize();
      Path f = file.getAbsoluteFile().toPath().normalize();
      if (b.getRoot() != null && f.getRoot() != null && !b.getRoot().equals(f.getRoot())) return null;
      return b.relativize(f).toString();
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  @Nullable
  public static String getRelativePath(@NotNull String basePath, @NotNull String filePath, char separator) {
    String rel = getRelativePath(new File(basePath), new File(filePath));
    return rel == null ? null : rel.replace(File.separatorChar, separator);
  }

  public static boolean filesEqual(@Nullable File file1, @Nullable File file2) {
    if (file1 == null || file2 == null) return file1 == file2;
    // Path.equals is case-sensitive on macOS, while the platform compares file paths
    // case-insensitively there.
    return file1.getAbsoluteFile().toPath().normalize().equals(file2.getAbsoluteFile().toPath().normalize());
  }

  public static int fileHashCode(@Nullable File file) {
    return file == null ? 0 : file.getAbsoluteFile().toPath().normalize().hashCode();
  }

  public static boolean pathsEqual(@Nullable String path1, @Nullable String path2) {
    if (path1 == null || path2 == null) return path1 == path2;
    // Only separators are unified here; the platform's pathsEqual also resolves . and .. and
    // ignores case where the file system is case-insensitive.
    return toSystemIndependentName(path1).equals(toSystemIndependentName(path2));
  }

  @NotNull
  public static String getNameWithoutExtension(@NotNull String name) {
    return FileUtilRt.getNameWithoutExtension(name);
  }

  @NotNull
  public static String sanitizeFileName(@NotNull String name) {
    StringBuilder result = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      result.append(c >= 32 && c < 127 && "/\\:*?\"<>|".indexOf(c) < 0 ? c : '_');
    }
    return result.toString();
  }

  public static void rename(@NotNull File source, @NotNull File target) throws IOException {
    // as the host's: a missing source is no error, there is nothing to move
    if (!source.exists()) return;
    Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  public static void copy(@NotNull File fromFile, @NotNull File toFile) throws IOException {
    createParentDirs(toFile);
    // Without COPY_ATTRIBUTES the target's last-modified time need not match the source's; the
    // platform's copy sets it to the source's time.
    Files.copy(fromFile.toPath(), toFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  public static void copyDir(@NotNull File fromDir, @NotNull File toDir) throws IOException {
    for (File f : fileTraverser(fromDir).preOrderDfsTraversal()) {
      File target = new File(toDir, fromDir.toPath().relativize(f.toPath()).toString());
      if (f.isDirectory()) createDirectory(target);
      else copy(f, target);
    }
  }

  public static boolean setLastModified(@NotNull File file, long timeStamp) {
    return file.setLastModified(timeStamp);
  }

  public static void writeToFile(@NotNull File file, @NotNull byte[] content) throws IOException {
    createParentDirs(file);
    Files.write(file.toPath(), content);
  }

  public static void writeToFile(@NotNull File file, @NotNull String content) throws IOException {
    writeToFile(file, content.getBytes(StandardCharsets.UTF_8));
  }

  public static void writeToFile(@NotNull File file, @NotNull String content, boolean append) throws IOException {
    createParentDirs(file);
    try (Writer w = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
      w.write(content);
    }
  }

  @NotNull
  public static String loadFile(@NotNull File file) throws IOException {
    return new String(loadFileBytes(file), StandardCharsets.UTF_8);
  }

  @NotNull
  public static String loadFile(@NotNull File file, @Nullable String encoding) throws IOException {
    return new String(loadFileBytes(file), encoding == null ? Charset.defaultCharset() : Charset.forName(encoding));
  }

  @NotNull
  public static String loadFile(@NotNull File file, @NotNull Charset encoding) throws IOException {
    return new String(loadFileBytes(file), encoding);
  }

  @NotNull
  public static byte[] loadFileBytes(@NotNull File file) throws IOException {
    return Files.readAllBytes(file.toPath());
  }

  @NotNull
  public static byte[] loadBytes(@NotNull InputStream stream) throws IOException {
    return stream.readAllBytes();
  }

  /** Reads at most length bytes, fewer when the stream ends first. */
  @NotNull
  public static byte[] loadBytes(@NotNull InputStream stream, int length) throws IOException {
    return stream.readNBytes(length);
  }

  @NotNull
  public static String loadTextAndClose(@NotNull InputStream stream) throws IOException {
    return loadTextAndClose(new InputStreamReader(stream, StandardCharsets.UTF_8));
  }

  @NotNull
  public static String loadTextAndClose(@NotNull Reader reader) throws IOException {
    try (Reader r = reader) {
      return new String(adaptiveLoadText(r));
    }
  }

  @NotNull
  public static char[] adaptiveLoadText(@NotNull Reader reader) throws IOException {
    StringBuilder sb = new StringBuilder();
    char[] buf = new char[8192];
    int n;
    while ((n = reader.read(buf)) > 0) sb.append(buf, 0, n);
    char[] result = new char[sb.length()];
    sb.getChars(0, sb.length(), result, 0);
    return result;
  }

  @NotNull
  public static File createTempDirectory(@NotNull String prefix, @Nullable String suffix) throws IOException {
    // The suffix is folded into the prefix, so the random part ends the name; the platform puts
    // the random part between prefix and suffix.
    return Files.createTempDirectory(prefix + (suffix == null ? "" : suffix)).toFile();
  }

  @NotNull
  public static File createTempFile(@NotNull String prefix, @Nullable String suffix) throws IOException {
    return File.createTempFile(prefix, suffix);
  }

  @NotNull
  public static JBTreeTraverser<File> fileTraverser(@Nullable File root) {
    return new JBTreeTraverser<File>(f -> {
      File[] children = f.isDirectory() ? f.listFiles() : null;
      return children == null ? JBIterable.empty() : JBIterable.of(children);
    }).withRoot(root);
  }
}
