package com.intellij.database.csv;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the CSV format to read a file with: the one last used for the file, one matching the file
 * extension, or one guessed from the first line of the content.
 */
public final class CsvFormatResolver {
  /**
   * The file URL follows this prefix, giving one application-level property per file.
   */
  private static final String FORMAT_KEY_PREFIX = "database.csv.format.";
  /**
   * Only this many bytes are read, so a longer first line is cut at this size, and a character
   * split at the end decodes as a replacement character.
   */
  private static final int CONTENT_PROBE_SIZE = 4096;

  private CsvFormatResolver() {
  }

  public enum FormatGetter {
    /**
     * The format saved for the file by {@link #saveCsvFormat}.
     */
    STATE {
      @Override
      @Nullable
      CsvFormat get(@NotNull Project project, @NotNull VirtualFile file, @NotNull List<CsvFormat> formats) {
        String id = PropertiesComponent.getInstance().getValue(key(file));
        // A saved id whose format has since been removed gives null, so the next getter is tried.
        return id == null ? null : ContainerUtil.find(formats, f -> f.id.equals(id));
      }
    },
    /**
     * A format chosen by the file extension: tab-separated for .tsv and .tab, comma-separated for .csv.
     */
    FILE {
      @Override
      @Nullable
      CsvFormat get(@NotNull Project project, @NotNull VirtualFile file, @NotNull List<CsvFormat> formats) {
        // Case-insensitive, so data.CSV matches; a file with no extension gives no format here.
        String extension = StringUtil.toLowerCase(StringUtil.notNullize(file.getExtension()));
        String separator = "tsv".equals(extension) || "tab".equals(extension) ? "\t" : "csv".equals(extension) ? "," : null;
        // The first format in settings order with that separator wins.
        return separator == null ? null : findBySeparator(formats, separator);
      }
    },
    /**
     * The format whose value separator occurs most often in the first line of the file.
     */
    CONTENT {
      @Override
      @Nullable
      CsvFormat get(@NotNull Project project, @NotNull VirtualFile file, @NotNull List<CsvFormat> formats) {
        String line = readFirstLine(file);
        if (StringUtil.isEmpty(line)) return null;
        CsvFormat best = null;
        int bestCount = 0;
        for (CsvFormat format : formats) {
          String separator = format.dataRecord.valueSeparator;
          // An empty separator would match at every index and countOccurrences would never end, so
          // it counts as 0.
          int count = StringUtil.isEmpty(separator) ? 0 : countOccurrences(line, separator);
          // Strictly greater: on a tie the earlier format stays, and a line with none of the
          // separators gives null. Example: in "a;b;c" a ";" format counts 2 and a "," format 0.
          if (count > bestCount) {
            best = format;
            bestCount = count;
          }
        }
        return best;
      }
    };

    @Nullable
    abstract CsvFormat get(@NotNull Project project, @NotNull VirtualFile file, @NotNull List<CsvFormat> formats);
  }

  /**
   * Tries the saved format, then the extension, then the content.
   */
  @Nullable
  public static CsvFormat getFormat(@NotNull Project project, @NotNull VirtualFile file) {
    // A saved choice overrides the extension, and the extension overrides a guess from the
    // content.
    return getFormat(project, file, FormatGetter.STATE, FormatGetter.FILE, FormatGetter.CONTENT);
  }

  /**
   * The first format found by the getters, tried in the given order, among the formats of the
   * database settings.
   */
  @Nullable
  public static CsvFormat getFormat(@NotNull Project project, @NotNull VirtualFile file, @NotNull FormatGetter... getters) {
    // Read on every call, so changes to the formats in the settings apply at once.
    List<CsvFormat> formats = DatabaseSettings.getSettings().getCsvFormats();
    for (FormatGetter getter : getters) {
      CsvFormat format = getter.get(project, file, formats);
      if (format != null) return format;
    }
    return null;
  }

  /**
   * Remembers the format for the file, so {@link FormatGetter#STATE} finds it next time.
   */
  public static void saveCsvFormat(@NotNull CsvFormat format, @NotNull VirtualFile file) {
    // Only the id is stored; the format is looked up again among the current formats on read.
    PropertiesComponent.getInstance().setValue(key(file), format.id);
  }

  @NotNull
  private static String key(@NotNull VirtualFile file) {
    return FORMAT_KEY_PREFIX + file.getUrl();
  }

  @Nullable
  private static CsvFormat findBySeparator(@NotNull List<CsvFormat> formats, @NotNull String separator) {
    return ContainerUtil.find(formats, f -> separator.equals(f.dataRecord.valueSeparator));
  }

  private static int countOccurrences(@NotNull String text, @NotNull String part) {
    int count = 0;
    // Matches do not overlap, since the search resumes after each one. Example: ",," in ",,,"
    // counts 1.
    for (int i = text.indexOf(part); i != -1; i = text.indexOf(part, i + part.length())) {
      count++;
    }
    return count;
  }

  @Nullable
  private static String readFirstLine(@NotNull VirtualFile file) {
    try (InputStream stream = file.getInputStream()) {
      byte[] bytes = new byte[CONTENT_PROBE_SIZE];
      int read = stream.read(bytes);
      // One read may give fewer bytes than asked; 0 or -1 here means nothing could be read.
      if (read <= 0) return null;
      String text = new String(bytes, 0, read, file.getCharset());
      // With CRLF endings the line keeps its \r; with no \n in the probe, the whole probe counts
      // as the line.
      int end = text.indexOf('\n');
      return end == -1 ? text : text.substring(0, end);
    }
    catch (IOException e) {
      // An unreadable file only skips detection by content.
      return null;
    }
  }
}
