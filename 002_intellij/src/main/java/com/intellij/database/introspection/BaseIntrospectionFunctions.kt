/*
 * Shared introspection helpers: copying families to immutable lists, dropping model elements whose
 * object ids are not in a given set, parsing textual flags, filling a caller's parameter map with
 * version and Oracle mode switches, and grouping runs of adjacent items. None of them keeps state,
 * and the parameter helpers only add entries to the map they are passed.
 */
@file:JvmName("BaseIntrospectionFunctions")

package com.intellij.database.introspection

import com.google.common.collect.ImmutableList
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModIdentifiedElement
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.ModIdentifyingFamily
import com.intellij.database.model.families.ModSingletonFamily
import com.intellij.database.scripting.CompositeText
import com.intellij.database.scripting.SimpleCompositeText
import com.intellij.util.containers.JBIterable
import gnu.trove.TIntHashSet
import gnu.trove.TLongHashSet
import java.sql.Timestamp
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern
import java.util.stream.Collectors
import org.jetbrains.dekaf.util.Version

@JvmField
val AGES_AGO = Timestamp(139460400000)

@JvmField
val DEFAULT_OPTIONS = DBIntrospectionOptions(DBIntrospectionOptions.SourceLoading.NO_SOURCES)

fun <E : BasicElement> Family<E>.toList(): List<E> {
  return if (hasChildren()) ImmutableList.builder<E>().addAll(this).build() else Collections.emptyList()
}

fun BasicModSchema.derefAll() {
  // intentionally does nothing
}

fun dropUnexistentObjects(family: ModSingletonFamily<out BasicModIdentifiedElement>, existentObjectIds: TLongHashSet) {
  // An empty family is left untouched, and an existing element is dropped only when its id is
  // absent from the set.
  family.get()?.let { if (!existentObjectIds.contains(it.objectId)) it.drop() }
}

fun dropUnexistentObjects(family: ModIdentifyingFamily<out BasicModIdentifiedElement>, existentObjectIds: TIntHashSet) {
  if (family.isEmpty) return

  // All matches are collected before any drop, so the family is not changed while its stream is
  // being read; ids are narrowed with toInt before the lookup.
  val elementsToDrop: List<BasicModIdentifiedElement> = family.stream()
    .filter { !existentObjectIds.contains(it.objectId.toInt()) }
    .collect(Collectors.toList())
  // drop from the end
  for (i in elementsToDrop.indices.reversed()) {
    elementsToDrop[i].drop()
  }
}

fun dropUnexistentObjects(family: ModIdentifyingFamily<out BasicModIdentifiedElement>, existentObjectIds: TLongHashSet) {
  if (family.isEmpty) return

  val elementsToDrop: List<BasicModIdentifiedElement> = family.stream()
    .filter { !existentObjectIds.contains(it.objectId) }
    .collect(Collectors.toList())
  // drop from the end
  for (i in elementsToDrop.indices.reversed()) {
    elementsToDrop[i].drop()
  }
}

/**
 * The check ignores case, and null or any other text gives false, because null flows into let and
 * fails each comparison.
 */
fun stringToBoolean(str: String?): Boolean = str?.toLowerCase(Locale.ROOT).let { it == "true" || it == "yes" || it == "1" || it == "+" }

fun setMajorVersionParameters(version: Version, min: Int, parameters: MutableMap<String, Any>) {
  val verMajor: Int = version[0]
  // For example, major 12 with min 10 sets V10, V11 and V12, while a min above the major sets
  // nothing.
  for (v in min..verMajor) {
    parameters["V$v"] = true
  }
}

fun setMajorMinorVersionParameters(version: Version, major: Int, minor: IntRange, parameters: MutableMap<String, Any>) {
  if (version.less(major)) return
  // Each minor v that passes isOrGreater(major, v) adds the key "V" + major + v, for example V111
  // for major 11 and minor 1.
  for (v in minor) {
    if (version.isOrGreater(major, v)) {
      parameters["V$major$v"] = true
    }
  }
}

fun setOracleFastSlowModeParameters(fast: Boolean, parameters: MutableMap<String, Any>) {
  parameters[if (fast) "FAST" else "SLOW"] = true
  parameters["CAT"] = if (fast) "sys.dba" else "sys.all"
}

fun <T, G> Iterable<T>.group(areMates: (T, T) -> Boolean, make: (T) -> G, combine: (G, T) -> G): Iterable<G?> {
  // Splits before each element that GroupingFilter picks, then folds each run; runs that fold to
  // null are dropped.
  return JBIterable.from(this)
    .split(JBIterable.Split.BEFORE, GroupingFilter(areMates))
    .map { it.aggregate(make, combine) }
    .filterNotNull()
}

private fun <T, G> Iterable<T>.aggregate(make: (T) -> G, combine: (G, T) -> G): G? {
  // The null seed sends the first element to make and the rest to combine, so an empty run yields
  // null.
  return fold(null, { result: G?, t: T ->
    if (result == null) make(t) else combine(result, t)
  })
}

fun CharSequence?.matches(pattern: Pattern) = this != null && pattern.matcher(this).matches()

fun String.toCompositeText(kind: CompositeText.Kind): SimpleCompositeText = SimpleCompositeText(this, kind)
