// Stand-in for the host platform: dekaf's named SQL texts, read from the resource "<ClassName>.sql" beside a class.
package org.jetbrains.dekaf.sql;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.core.Layouts;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The resource holds sections; a section starts with a line {@code ---- Name ----} (the trailing dashes may be left out)
 * and runs to the next such line. Trailing blank lines and a final ';' are not part of the text.
 */
public final class Scriptum {
  private static final Pattern HEADER = Pattern.compile("^-{4,}\\s*([A-Za-z_][A-Za-z0-9_.]*)\\s*-*\\s*$", Pattern.MULTILINE);

  @NotNull private final String myResourceName;
  @NotNull private final Map<String, String> myTexts;

  private Scriptum(@NotNull String resourceName, @NotNull Map<String, String> texts) {
    myResourceName = resourceName;
    myTexts = texts;
  }

  @NotNull
  public static Scriptum of(@NotNull Class<?> clazz) {
    String name = clazz.getSimpleName() + ".sql";
    try (InputStream in = clazz.getResourceAsStream(name)) {
      if (in == null) throw new IllegalStateException("No SQL resource " + clazz.getPackageName() + "/" + name);
      return new Scriptum(name, parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
    }
    catch (IOException e) {
      throw new IllegalStateException("Cannot read SQL resource " + name + ": " + e.getMessage(), e);
    }
  }

  @NotNull
  static Map<String, String> parse(@NotNull String text) {
    Map<String, String> texts = new LinkedHashMap<>();
    Matcher m = HEADER.matcher(text);
    String name = null;
    int start = 0;
    while (true) {
      boolean found = m.find();
      if (name != null) {
        String body = text.substring(start, found ? m.start() : text.length()).strip();
        if (body.endsWith(";")) body = body.substring(0, body.length() - 1).stripTrailing();
        texts.put(name, body);
      }
      if (!found) break;
      name = m.group(1);
      start = m.end();
    }
    return texts;
  }

  @NotNull
  public String getText(@NotNull String name) {
    String text = myTexts.get(name);
    if (text == null) throw new IllegalArgumentException("No query " + name + " in " + myResourceName);
    return text;
  }

  @NotNull
  public <S> SqlQuery<S> query(@NotNull String name, @NotNull Layouts.ResultLayout<S> layout) {
    return new SqlQuery<>(getText(name), layout, name);
  }
}
