// Stand-in for the host platform: the name under which a colour scheme keeps the attributes of a kind of text, with the
// key it falls back to.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TextAttributesKey implements Comparable<TextAttributesKey> {
  private static final Map<String, TextAttributesKey> ourRegistry = new ConcurrentHashMap<>();
  public static final TextAttributesKey[] EMPTY_ARRAY = new TextAttributesKey[0];

  private final String myExternalName;
  private final TextAttributesKey myFallbackAttributeKey;
  private final TextAttributes myDefaultAttributes;

  private TextAttributesKey(String externalName, TextAttributesKey fallback, TextAttributes defaultAttributes) {
    myExternalName = externalName;
    myFallbackAttributeKey = fallback;
    myDefaultAttributes = defaultAttributes;
  }

  @NotNull
  public static TextAttributesKey createTextAttributesKey(@NonNls @NotNull String externalName) {
    return ourRegistry.computeIfAbsent(externalName, name -> new TextAttributesKey(name, null, null));
  }

  @NotNull
  public static TextAttributesKey createTextAttributesKey(@NonNls @NotNull String externalName, @Nullable TextAttributesKey fallback) {
    return ourRegistry.computeIfAbsent(externalName, name -> new TextAttributesKey(name, fallback, null));
  }

  @NotNull
  public static TextAttributesKey createTextAttributesKey(@NonNls @NotNull String externalName, @Nullable TextAttributes defaultAttributes) {
    return ourRegistry.computeIfAbsent(externalName, name -> new TextAttributesKey(name, null, defaultAttributes));
  }

  @Nullable
  public static TextAttributesKey find(@NonNls @NotNull String externalName) {
    // An unregistered name gives null in this stub, unlike the platform's find, which registers
    // and returns a new key.
    return ourRegistry.get(externalName);
  }

  @NotNull
  public String getExternalName() {
    return myExternalName;
  }

  @Nullable
  public TextAttributesKey getFallbackAttributeKey() {
    return myFallbackAttributeKey;
  }

  @Nullable
  public TextAttributes getDefaultAttributes() {
    return myDefaultAttributes != null ? myDefaultAttributes
                                       : myFallbackAttributeKey != null ? myFallbackAttributeKey.getDefaultAttributes() : null;
  }

  @Override
  public int compareTo(@NotNull TextAttributesKey o) {
    return myExternalName.compareTo(o.myExternalName);
  }

  @Override
  public String toString() {
    return myExternalName;
  }
}
