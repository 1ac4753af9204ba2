/*
 * Builds indented multi-line text in one buffer and records fragments, which are offset ranges
 * into that buffer, each tagged with a kind. Indentation works as a stack: indent saves the
 * current prefix and lengthens it, unindent restores it, and append puts the current prefix at the
 * start of every line of the incoming text. Each append either lengthens the last fragment, when
 * the kind matches, or opens a new one. The append methods assert that the last fragment ends at
 * the buffer's end.
 */
package com.intellij.database.scripting

import java.util.LinkedList

class CodeTextBuilder(capacity: Int = 1024) : CompositeText {
  var indentation: String = "\t"

  data class IndentationState(val stackPosition: Int, val currentIndent: String)

  private var currentIndent: String = ""
  /**
   * Holds the prefixes saved by indent; its size is the nesting depth that IndentationState
   * records.
   */
  private val indentStack: LinkedList<String> = LinkedList()

  private val buf: StringBuilder = StringBuilder(capacity)
  override val text: CharSequence get() = buf

  inner class Fragment(
    override var begin: Int,
    override var end: Int,
    override var kind: CompositeText.Kind = CompositeText.Kind.PLAIN_TEXT
  ) : CompositeText.Fragment {
    /**
     * Text is read live from the buffer, so an edit to the buffer changes what the fragment covers
     * unless begin and end are updated with it.
     */
    override val text get() = this@CodeTextBuilder.buf.subSequence(begin, end)
  }

  override val fragments = mutableListOf<Fragment>()

  init {
    clearAll()
  }

  override fun toString() = text.toString()

  @JvmOverloads
  fun indent(indent: String = indentation) {
    indentStack.push(currentIndent)
    // With the default tab, two nested indent calls give "\t\t", and one unindent brings back
    // "\t".
    currentIndent += indent
  }

  fun unindent() {
    if (indentStack.isEmpty()) {
      throw IllegalStateException("Unmatched unindent.")
    }
    currentIndent = indentStack.pop()
  }

  inline fun indent(block: () -> Unit) {
    indent()
    // The finally block runs unindent even when block throws, which keeps the stack balanced.
    try { block() } finally { unindent() }
  }

  val currentIndentationState get() = IndentationState(indentStack.size, currentIndent)

  fun returnToIndentation(state: IndentationState) {
    // d counts the levels opened since the state was saved; for example, a state saved at depth 1
    // and restored at depth 3 pops two levels and puts back the saved prefix. A state deeper than
    // the current one throws.
    val d = indentStack.size - state.stackPosition
    if (d > 0) {
      (1..d).forEach { _ -> indentStack.pop() }
      currentIndent = state.currentIndent
    }
    if (d < 0) {
      throw IllegalStateException("Unmatched return-to-indentation operation")
    }
  }

  /**
   * Joins the non-null words with single spaces and appends them as one plain-text line; empty or
   * all-null input appends nothing.
   */
  fun phrase(vararg words: CharSequence?) {
    if (words.isEmpty()) {
      return
    }
    val b = StringBuilder()
    for (word in words) {
      if (word != null) {
        if (b.isNotEmpty()) b.append(' ')
        b.append(word)
      }
    }
    if (b.isNotEmpty()) {
      append(b)
    }
  }

  fun append(text: CharSequence?, kind: CompositeText.Kind = CompositeText.Kind.PLAIN_TEXT, eoln: Boolean = true) {
    if (text == null) return
    // pos is where the new text starts, just after the indent of its first line.
    val pos = buf.append(currentIndent).length
    // CRLF and lone CR line breaks become LF.
    buf.append(text.replace("\\r\\n?".toRegex(), "\n"))
    // Trailing newlines are dropped so they get no indent, and the eoln step below then adds
    // exactly one.
    while (buf.length > pos && buf[buf.length - 1] == '\n') {
      buf.deleteCharAt(buf.length - 1)
    }
    // Walks backwards so each insert leaves the positions of newlines not yet visited unchanged;
    // with an indent of two spaces, "a\nb" becomes "  a\n  b".
    for (i in buf.length - 1 downTo pos) {
      val c = buf[i]
      if (c == '\n') {
        buf.insert(i + 1, currentIndent)
      }
    }
    if (eoln && buf.getLastChar() != '\n') {
      buf.append('\n')
    }
    adjustLastFragment(kind)
    assert(fragments.last().end == buf.length)
  }

  fun append(fragment: CompositeText.Fragment?) {
    if (fragment == null) return
    val txt = fragment.text
    if (txt.isEmpty()) return
    val p = buf.length
    buf.append(txt)
    // A fragment from elsewhere is copied as its own fragment, with no indent and no merging.
    this.fragments.add(Fragment(p, p + txt.length, fragment.kind))
    assert(fragments.last().end == buf.length)
  }

  fun append(composite: CompositeText) {
    val p = buf.length
    buf.append(composite.text)
    composite.fragments.forEach {
      // Offsets are shifted by p; a fragment at 0..5 appended at p=10 becomes 10..15.
      this.fragments.add(Fragment(p + it.begin, p + it.end, it.kind))
    }
    assert(fragments.last().end == buf.length)
  }

  @Suppress("unused")
  fun ensureEoln() {
    if (buf.isEmpty()) return
    if (buf.getLastChar() != '\n') {
      buf.append('\n')
      adjustLastFragment()
    }
  }

  @Suppress("unused")
  fun addSuffixToTheListLine(suffix: Char) {
    // Puts the suffix before the buffer's trailing whitespace, so "x\n" with ';' becomes "x;\n",
    // and the last fragment grows by one.
    val cf = this.currentFragment ?: throw IllegalStateException("No Fragments")
    var k = buf.length
    while (k > 0 && buf[k - 1].isWhitespace()) { k -= 1 }
    buf.insert(k, suffix)
    cf.end += 1
  }

  @Suppress("unused")
  fun removeSuffixFromTheLastLine(suffix: Char) {
    val cf = currentFragment ?: throw IllegalStateException("No Fragments")
    var k = buf.length - 1
    while (k >= 0 && buf[k].isWhitespace()) { k -= 1 }
    // Removes only when the last non-whitespace character is the suffix; a fragment that shrinks
    // to zero length is dropped.
    if (k >= 0 && buf[k] == suffix) {
      buf.delete(k, k + 1)
      cf.end -= 1
      removeLastFragmentIfEmpty()
    }
  }

  val isEmpty get() = buf.isEmpty()
  val isNotEmpty get() = buf.isNotEmpty()

  fun clearAll() {
    indentStack.clear()
    this.currentIndent = ""
    this.buf.delete(0, this.buf.length)
    this.fragments.clear()
  }

  val currentFragment: Fragment? get() = fragments.lastOrNull()

  /**
   * With no fragment yet, one fragment covers the whole buffer; a shorter last fragment of the
   * same kind is lengthened; otherwise a new fragment starts at its end, so PLAIN_TEXT 0..4
   * followed by FIXED_TEXT text up to length 9 adds FIXED_TEXT 4..9.
   */
  fun adjustLastFragment(kind: CompositeText.Kind) {
    val p = buf.length
    if (p == 0) return
    val cf = currentFragment
    if (cf == null) {
      fragments.add(Fragment(0, p, kind))
    }
    else if (cf.end != p) {
      if (cf.end < p && cf.kind == kind) {
        cf.end = p
      }
      else if (cf.end < p) {
        fragments.add(Fragment(cf.end, p, kind))
      }
    }
  }

  /**
   * This version has no kind, so it only lengthens the last fragment, and it throws if there is
   * none.
   */
  fun adjustLastFragment() {
    val p = buf.length
    if (p == 0) return
    val cf = currentFragment ?: throw IllegalStateException("No fragments")
    if (cf.end != p && cf.end < p) {
      cf.end = p
    }
  }

  fun removeLastFragmentIfEmpty() {
    val cf = currentFragment ?: return
    if (cf.length == 0) {
      fragments.removeAt(fragments.size - 1)
    }
  }
}
