package com.intellij.database.scripting

import java.util.ArrayList
import java.util.Collections

/**
 * CompositeText not based on a real parsing.
 * It is the easiest way to represent a resulting one fragment (PLAIN TEXT) composite text or a trivial composite like
 * ----------------------------
 * | PLAIN TEXT    |  COMMENT |
 * ----------------------------
 * or
 * ----------------------------
 * | COMMENT       |  COMMENT |
 * ----------------------------
 */
class SimpleCompositeText : CompositeText {
  override val text: String

  override val fragments: List<Fragment>
  /**
   * Uses only the text. This stays consistent with equals, because equal instances have equal
   * text.
   */
  override fun hashCode(): Int = text.hashCode()

  override fun equals(other: Any?): Boolean = other is SimpleCompositeText && equals(other)

  /**
   * @param that
   * @return `true` if the text and all fragments are equal
   */
  fun equals(that: SimpleCompositeText): Boolean {
    // The size check comes first, so the index loop stays in range for both lists.
    return if (this === that) true else if (text != that.text) false else if (fragments.size != that.fragments.size) false else {
      //length of text should be equal (from previous check) to be here
      for (i in fragments.indices) if (fragments[i] != that.fragments[i]) return false
      true
    }
  }

  override fun toString(): String {
    return text
  }

  /**
   * Fragments are rebuilt as inner fragments of this instance, so their text reads this copy.
   * Offsets are kept unchanged, and line endings are not normalized.
   */
  constructor(compositeText: CompositeText) {
    text = compositeText.text.toString()
    val list = ArrayList<Fragment>()
    for (f in compositeText.fragments) {
      list.add(Fragment(f.begin, f.end, f.kind))
    }
    fragments = list
  }

  constructor(text: CharSequence, kind: CompositeText.Kind = CompositeText.Kind.PLAIN_TEXT) {
    var text = text
    // Line endings are normalized before measuring, so the fragment bounds match the stored text.
    text = text.toString().toUnixLineEndings()
    val n = text.length
    this.text = text
    fragments = Collections.singletonList(Fragment(0, n, kind))
  }

  constructor(text1: String, kind1: CompositeText.Kind, text2: String, kind2: CompositeText.Kind) {
    var text1 = text1
    text1 = text1.toUnixLineEndings()
    var text2 = text2
    text2 = text2.toUnixLineEndings()
    val n1 = text1.length
    val n2 = text2.length
    text = text1 + text2
    // Fragments are contiguous and cover the whole text: "ab" + "--x" gives 0..2 and 2..5.
    fragments = listOf(Fragment(0, n1, kind1), Fragment(n1, n1 + n2, kind2))
  }

  constructor(text1: String, kind1: CompositeText.Kind, text2: String, kind2: CompositeText.Kind, text3: String, kind3: CompositeText.Kind) {
    var text1 = text1
    text1 = text1.toUnixLineEndings()
    var text2 = text2
    text2 = text2.toUnixLineEndings()
    var text3 = text3
    text3 = text3.toUnixLineEndings()
    val n1 = text1.length
    val n2 = text2.length
    val n3 = text3.length
    text = text1 + text2 + text3
    fragments = listOf(Fragment(0, n1, kind1), Fragment(n1, n1 + n2, kind2), Fragment(n1 + n2, n1 + n2 + n3, kind3))
  }


  inner class Fragment(override val begin: Int, override val end: Int, override val kind: CompositeText.Kind) :
    CompositeText.Fragment {
    override val text: String get() = this@SimpleCompositeText.text.substring(begin, end)

    override fun hashCode(): Int {
      // Text is left out of the hash. Fragments that are equal still hash alike, because they
      // share their bounds and kind.
      var hash = begin * 701 + end * 107
      hash = hash + kind.ordinal
      return hash
    }

    override fun toString(): String {
      return "" + begin + ".." + end + ":" + kind.name.toLowerCase()
    }

    override fun equals(other: Any?): Boolean = other is SimpleCompositeText.Fragment && equals(other)


    /**
     * @param that
     * @return `true` if begin, end, kind and text are equal
     */
    fun equals(that: SimpleCompositeText.Fragment): Boolean {
      // Text is compared too, so equal bounds in different owners match only if their substrings
      // match.
      return begin == that.begin && end == that.end && kind == that.kind && text == that.text
    }
  }
}
