package com.intellij.database.schemaEditor.operations;

import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.generation.DdlOperationGenerator;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A generator with options the user sets before the DDL is built (e.g. TRUNCATE ... CASCADE). The
 * chosen values reach the generator through the operation data under {@link #OPTION_VALUES}.
 */
public abstract class ConfigurableDdlGenerator<T extends DeObject> extends DdlOperationGenerator<T> {
  /**
   * Generators read the chosen values from the operation data under this key, and may find none
   * there.
   */
  public static final Key<Iterable<OptionValue<?>>> OPTION_VALUES = Key.create("OPTION_VALUES");

  private final Option<?>[] myOptions;

  protected ConfigurableDdlGenerator(@NotNull DdlOperation operation, @NotNull Option<?> @NotNull ... options) {
    super(operation);
    // The array is kept as passed, not copied, and getOptions returns that same array.
    myOptions = options;
  }

  @NotNull
  public Option<?> @NotNull [] getOptions() {
    return myOptions;
  }

  /** The value chosen for the option, or null when none was given. */
  @Nullable
  @SuppressWarnings("unchecked")
  public static <V> V findOption(@Nullable Iterable<OptionValue<?>> values, @NotNull Option<V> option) {
    // With no values this gives null, not the option's default, so callers compare against the
    // value they need.
    if (values == null) return null;
    for (OptionValue<?> value : values) {
      // Matching is by identity: only the same Option instance, such as a static constant,
      // matches. With duplicates, the first one wins.
      if (value.option == option) return (V)value.value;
    }
    return null;
  }

  /** A named option of a type, with its default value. */
  public static final class Option<V> {
    @NotNull public final String name;
    @NotNull public final Class<V> valueClass;
    @Nullable public final V defaultValue;

    private Option(@NotNull String name, @NotNull Class<V> valueClass, @Nullable V defaultValue) {
      this.name = name;
      this.valueClass = valueClass;
      this.defaultValue = defaultValue;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public static <V> Option<V> create(@NotNull String name, @NotNull V defaultValue) {
      // The value class is the runtime class of the default, so a default is required and a
      // subclass value records the subclass.
      return new Option<>(name, (Class<V>)defaultValue.getClass(), defaultValue);
    }

    @Override
    public String toString() {
      return name;
    }
  }

  /** The value the user chose for an option. */
  public static final class OptionValue<V> {
    @NotNull public final Option<V> option;
    @Nullable public V value;

    public OptionValue(@NotNull Option<V> option, @Nullable V value) {
      this.option = option;
      this.value = value;
    }

    @NotNull
    public static <V> OptionValue<V> defaultOf(@NotNull Option<V> option) {
      return new OptionValue<>(option, option.defaultValue);
    }
  }
}
