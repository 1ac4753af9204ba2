package com.intellij.database.scripting

/**
 * Composite text consists of fragments of different [CompositeText.Kind]s.
 */
interface CompositeText {
  /** The text. */
  val text: CharSequence
  /** The sequence of fragments. */
  val fragments: Iterable<Fragment>
  /** Returns the first Fragment with given [kind]. */
  fun first(kind: Kind): Fragment? = fragments.find { it.kind == kind }
  /** Returns the first content Fragment. */
  val content: Fragment? get() = fragments.find { it.kind.content }

  /**
   * Fragment representation.
   */
  interface Fragment {
    /** Fragment text. */
    val text: CharSequence
    /** The kind of fragment. */
    val kind: Kind
    /** The begin offset in the whole text. */
    val begin: Int
    /** The end offset in the whole text. */
    val end: Int
    /** The length of the fragment. */
    val length: Int get() = end - begin
  }

  /**
   * Fragment kind: a one-character code, whether it is content and whether it may be reformatted.
   */
  enum class Kind(val code: Char, val content: Boolean, val reformattable: Boolean) {
    /** Plain text. */
    PLAIN_TEXT('_', false, true),
    /** Fixed text, not reformattable. */
    FIXED_TEXT('F', false, false),
    /** Original text; counts as content. */
    ORIGINAL_TEXT('O', true, false),
    /** Decompiled text; counts as content. */
    DECOMPILED_TEXT('D', true, true),
    /** Specification text. */
    SPECIFICATION_TEXT('S', false, false),
    /** SQL statement delimiter. */
    SQL_DELIMITER(';', false, true)
  }
}
