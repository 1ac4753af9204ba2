package com.intellij.database.data.types;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Adjustments of the generic converters of {@link ConversionGraph} for a concrete column.
 */
public final class DataConverter {
  private DataConverter() {
  }

  public static final class ObjectToText {
    private ObjectToText() {
    }

    /**
     * For a result-set column the value is first turned into text the way the grid shows it in the
     * given dialect, and the converter then gets that text. For other descriptors the converter is
     * used as it is.
     */
    @NotNull
    public static Function<Object, Object> tweak(@NotNull Function<Object, Object> converter,
                                                 @NotNull ColumnDescriptor descriptor,
                                                 @NotNull DatabaseDialect dialect) {
      // Only result-set columns carry what the formatter needs, so other descriptors skip the
      // extra text step.
      if (!(descriptor instanceof DataConsumer.Column)) return converter;
      DataConsumer.Column column = (DataConsumer.Column)descriptor;
      // One formatter is shared by every call of the returned converter.
      ObjectFormatter formatter = new ObjectFormatter();
      return value -> {
        // Null is returned at once and never reaches the converter.
        if (value == null) return null;
        String text = formatter.objectToString(value, column, dialect, false);
        // When the formatter yields no text, the original value is converted instead.
        return converter.fun(text != null ? text : value);
      };
    }
  }
}
