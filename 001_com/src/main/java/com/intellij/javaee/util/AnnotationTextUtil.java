package com.intellij.javaee.util;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes annotation texts: string literals, array initializers, and whole annotations from (name, value, default value)
 * triples.
 */
public class AnnotationTextUtil {
  /**
   * Static helpers only.
   */
  private AnnotationTextUtil() {
  }

  /** The string as a Java string literal; null and the empty string give null (an attribute given no value is not written). */
  @Nullable
  public static String quote(@Nullable String s) {
    // E.g. a"b gives "a\"b" with surrounding quotes.
    return StringUtil.isEmpty(s) ? null : "\"" + StringUtil.escapeStringCharacters(s) + "\"";
  }

  /** {a, b, ...} of the texts as they are. */
  @NotNull
  public static String createStringArrayInitializer(@NotNull Collection<String> strings) {
    return createStringArrayInitializer(strings, null, null);
  }

  /** {a, b, ...} of the texts each put between the wrap text, e.g. quotes. */
  @NotNull
  public static String createStringArrayInitializer(@NotNull Collection<String> strings, @Nullable String wrap) {
    return createStringArrayInitializer(strings, wrap, wrap);
  }

  /** {a, b, ...} of the texts each with the prefix before and the suffix after (null: none). */
  @NotNull
  public static String createStringArrayInitializer(@NotNull Collection<String> strings, @Nullable String prefix, @Nullable String suffix) {
    List<String> items = new ArrayList<>();
    // A null prefix or suffix adds nothing; an empty collection gives "{}".
    for (String s : strings) items.add(StringUtil.notNullize(prefix) + s + StringUtil.notNullize(suffix));
    return "{" + StringUtil.join(items, ", ") + "}";
  }

  /** {a, b, ...} of the values' strings, each put between the wrap text. */
  @NotNull
  public static String createGenericValueArrayInitializer(@NotNull Collection<? extends GenericValue<?>> values, @Nullable String wrap) {
    return createGenericValueArrayInitializer(values, wrap, wrap);
  }

  /** {a, b, ...} of the values' strings (values without one left out), each with the prefix and the suffix. */
  @NotNull
  public static String createGenericValueArrayInitializer(@NotNull Collection<? extends GenericValue<?>> values, @Nullable String prefix,
                                                          @Nullable String suffix) {
    List<String> strings = new ArrayList<>();
    for (GenericValue<?> value : values) {
      // Values without a string are dropped, so the array never holds "null".
      if (value.getStringValue() != null) strings.add(value.getStringValue());
    }
    return createStringArrayInitializer(strings, prefix, suffix);
  }

  /**
   * The text of the annotation with the attributes given as (name, value, default value) triples: an attribute is written
   * when its value is given and is not the default. When merging into an existing annotation, its other attributes stay,
   * and so does an attribute given no value. Null when merging leaves the existing annotation as it is.
   */
  @Nullable
  public static String createAnnotationText(@NotNull PsiModifierListOwner owner, @NonNls @NotNull String annotationName, boolean merge,
                                            @Nullable PsiAnnotation existing, @NotNull String... nameValueDefault) {
    Map<String, String> attributes = new LinkedHashMap<>();
    if (merge && existing != null) {
      for (PsiNameValuePair pair : existing.getParameterList().getAttributes()) {
        // An unnamed pair is the single-value shorthand, so it is stored as "value"; pairs without
        // a value are dropped, and values keep their text as written.
        if (pair.getValue() != null) attributes.put(pair.getName() == null ? "value" : pair.getName(), pair.getValue().getText());
      }
    }
    // Copy kept to tell whether the given triples changed anything.
    Map<String, String> before = new LinkedHashMap<>(attributes);
    // Steps by three; a trailing name without a value is ignored, and the last triple may leave
    // out its default (taken as null). E.g. ("name", "\"x\"", "\"\"", "unique", "true") writes
    // name = "x", unique = true.
    for (int i = 0; i + 1 < nameValueDefault.length; i += 3) {
      String name = nameValueDefault[i];
      String value = nameValueDefault[i + 1];
      String defaultValue = i + 2 < nameValueDefault.length ? nameValueDefault[i + 2] : null;
      // No value: an existing attribute of the name is kept as it is.
      if (value == null) continue;
      // A value equal to the default is removed, so defaults are never written out.
      if (value.equals(defaultValue)) attributes.remove(name);
      else attributes.put(name, value);
    }
    // Null tells the caller the existing annotation needs no rewrite.
    if (merge && existing != null && attributes.equals(before)) return null;
    StringBuilder text = new StringBuilder("@").append(annotationName);
    if (!attributes.isEmpty()) {
      List<String> items = new ArrayList<>();
      for (Map.Entry<String, String> attribute : attributes.entrySet()) {
        // Only a lone "value" attribute uses the shorthand: {value: "x"} gives @A("x"), but
        // {value: "x", b: 1} gives @A(value = "x", b = 1).
        items.add(attributes.size() == 1 && attribute.getKey().equals("value") ? attribute.getValue() : attribute.getKey() + " = " + attribute.getValue());
      }
      text.append("(").append(StringUtil.join(items, ", ")).append(")");
    }
    return text.toString();
  }

  /**
   * Writes the annotation texts on the member in place of its annotations of the two names: one text as it is, several
   * in the container annotation (e.g. @JoinColumns({@JoinColumn(...), @JoinColumn(...)})); no text leaves none.
   */
  public static void createMultiAnnotation(@NotNull List<String> texts, @NotNull PsiMember member, @NotNull String annotationName,
                                           @NotNull String containerName, @NotNull AnnotationManipulator manipulator)
    throws IncorrectOperationException {
    PsiModifierList modifierList = member.getModifierList();
    List<PsiAnnotation> existing = new ArrayList<>();
    for (String name : new String[]{annotationName, containerName}) {
      // Without a modifier list nothing is found, and only the new annotation is added.
      PsiAnnotation annotation = modifierList == null ? null : modifierList.findAnnotation(name);
      if (annotation != null) existing.add(annotation);
    }
    // the last one first, so the text before each one stays where it was
    existing.sort((a, b) -> b.getTextRange().getStartOffset() - a.getTextRange().getStartOffset());
    // Both names are removed before adding, so the member ends with at most one of them.
    for (PsiAnnotation annotation : existing) manipulator.deleteAnnotation(annotation);
    if (texts.isEmpty()) return;
    // Texts go into the container as they are, so each must be a whole annotation text.
    manipulator.addAnnotation(member, texts.size() == 1 ? texts.get(0) : "@" + containerName + "(" + createStringArrayInitializer(texts) + ")");
  }
}
