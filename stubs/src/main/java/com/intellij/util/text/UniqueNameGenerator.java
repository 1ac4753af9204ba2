// Stand-in for the host platform: makes names not yet taken, by appending a number ("name", "name2", "name3"...).
package com.intellij.util.text;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class UniqueNameGenerator implements Condition<String> {
  private final Set<String> myExistingNames = new HashSet<>();

  public UniqueNameGenerator() {
  }

  public <T> UniqueNameGenerator(@NotNull Collection<? extends T> elements, @org.jetbrains.annotations.Nullable Function<? super T, String> name) {
    for (T t : elements) addExistingName(name != null ? name.fun(t) : t.toString());
  }

  public void addExistingName(String name) {
    myExistingNames.add(name);
  }

  @Override
  public boolean value(String candidate) {
    return !myExistingNames.contains(candidate);
  }

  public boolean isUnique(String name) {
    return value(name);
  }

  /** The default name if free, else the default name with the smallest number from 2 on that is free; the result is taken. */
  @NotNull
  public String generateUniqueName(@NotNull String defaultName) {
    return generateUniqueName(defaultName, "", "");
  }

  @NotNull
  public String generateUniqueName(@NotNull String defaultName, @NotNull String prefix, @NotNull String suffix) {
    String result = generateUniqueName(defaultName, prefix, suffix, this);
    myExistingNames.add(result);
    return result;
  }

  /** As {@link #generateUniqueName(String, String, String)}, with the number put between the two given texts. */
  @NotNull
  public String generateUniqueName(@NotNull String defaultName, @NotNull String prefix, @NotNull String suffix,
                                   @NotNull String beforeNumber, @NotNull String afterNumber) {
    String result = prefix + defaultName + suffix;
    for (int i = 2; !value(result); i++) {
      result = prefix + defaultName + beforeNumber + i + afterNumber + suffix;
    }
    myExistingNames.add(result);
    return result;
  }

  @NotNull
  public static String generateUniqueName(@NotNull String defaultName, @NotNull Condition<? super String> validator) {
    return generateUniqueName(defaultName, "", "", validator);
  }

  @NotNull
  private static String generateUniqueName(String defaultName, String prefix, String suffix, Condition<? super String> validator) {
    String candidate = prefix + defaultName + suffix;
    if (validator.value(candidate)) return candidate;
    for (int i = 2; ; i++) {
      candidate = prefix + defaultName + i + suffix;
      if (validator.value(candidate)) return candidate;
    }
  }

  /** Whether the name, with the prefix and suffix, is not taken. */
  public boolean isUnique(@NotNull String name, @NotNull String prefix, @NotNull String suffix) {
    return value(prefix + name + suffix);
  }
}
