package com.intellij.database.queryRewriting;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.util.StringOperator;
import org.jetbrains.dekaf.util.Strings;

@SuppressWarnings("unused")
public abstract class QueryRewriters {

  /**
   * A simplest substitution operator that replaces a single string occurrences with another one
   *
   * @param what An occurrence of string to replace
   * @param with The other string.
   * @return An operator that executes the substitution
   *
   * @see String#replace(CharSequence, CharSequence)
   */
  public static StringOperator substitute(@NotNull final String what, @NotNull final String with) {

    return new StringOperator() {
      @Override
      public String apply(String arg) {
        return Strings.replace(arg, what, with);
      }
    };
  }


  /**
   * A simplest substitution operator that replaces a whole bunch of string occurrences.
   * The operator avoids a useless string copy if none of the substitutions was applied.
   *
   * @param map A map { String substituted -> String substituter }
   * @return An operator that executes the substitution or the same string if none of {@code substituted} were found
   *
   * @see String#replace(CharSequence, CharSequence)
   */
  public static StringOperator substitute(@NotNull final Map<String, String> map) {

    return new StringOperator() {
      @Override
      public String apply(String arg) {
        if (map.isEmpty())
          return arg;

        if (arg == null)
          return null;

        boolean was = false;

        StringBuilder b = new StringBuilder(arg);

        for (Map.Entry<String, String> entry : map.entrySet()) {

          final String what = entry.getKey();
          final String with = entry.getValue();

          // Each key is replaced throughout the text already changed by earlier entries, so the
          // result depends on the map's iteration order.
          int p = b.indexOf(what);

          while (p >= 0) {
            b.replace(p, p + what.length(), with);
            // The search resumes after the inserted replacement, so a replacement that contains
            // the key is not replaced again.
            p = b.indexOf(what, p + with.length());
            was = true;
          }
        }

        // The original instance is returned when nothing matched, which avoids a copy.
        return was ? b.toString() : arg;
      }
    };
  }
}
