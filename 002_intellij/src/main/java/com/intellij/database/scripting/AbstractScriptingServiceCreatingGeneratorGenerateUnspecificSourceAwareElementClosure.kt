package com.intellij.database.scripting

/**
 * Writes the fragments of one statement of an object's source text as they are; blank text between
 * delimiters makes no statement.
 */
internal class AbstractScriptingServiceCreatingGeneratorGenerateUnspecificSourceAwareElementClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val fragments: Iterable<CompositeText.Fragment>
) : () -> Unit {
  override fun invoke() {
    // A statement made only of blank fragments writes nothing at all, not even an empty line; an
    // empty fragment list counts as all blank.
    if (fragments.all { it.text.isBlank() }) return
    fragments.forEach { generator.builder.append(it) }
  }
}
