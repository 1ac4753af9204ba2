/*
 * Turns a value definition string into a tree of value descriptors by recursive descent.
 * parseLevel handles the three combinators from loosest to tightest, parseSequence gathers
 * juxtaposed components, parseAtom reads one component and parseMultiplier sets its repetition.
 * All state is the text and one cursor that every reading method advances. Group and Leaf nodes
 * are built first, and build then converts them top-down into descriptors.
 */
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;
import com.intellij.psi.css.impl.descriptor.value.*;
import com.intellij.psi.css.impl.descriptor.value.CssColorValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the value definition syntax of the CSS specifications into value descriptors.
 * <p>
 * "a b" (all, in order) binds tighter than "a &amp;&amp; b" (all, any order), than "a || b" (one or more, any order),
 * than "a | b" (one of). Brackets group. Multipliers: ? * + {m} {m,} {m,n} and # (comma-separated repetition, also
 * #{m,n}). Components: keywords, "," and "/", &lt;type&gt; (length, percentage, number, integer, color, angle, time,
 * frequency, resolution, string, url, custom-ident, position, flex, urange, any; other names refer to named
 * grammars of the tables), &lt;'property'&gt; and name() for a call of a function.
 */
public class CssValueDefinitionParser {
  private final String myText;
  private int myPos;

  private CssValueDefinitionParser(@NotNull String text) {
    myText = text;
  }

  /**
   * The descriptor for a definition.
   *
   * @throws IllegalArgumentException for a definition with a syntax error
   */
  @NotNull
  public static CssValueDescriptor parse(@NotNull String definition) {
    CssValueDefinitionParser parser = new CssValueDefinitionParser(definition);
    // Example: 'a b | c' is read as OR[ALL[a, b], c], because the sequence stops at '|' and level
    // 0 then collects the alternatives.
    Node node = parser.parseOr();
    parser.skipSpaces();
    if (parser.myPos < parser.myText.length()) {
      throw new IllegalArgumentException("Unexpected '" + parser.myText.charAt(parser.myPos) + "' at " + parser.myPos + " in: " + definition);
    }
    return node.build(null);
  }

  // ---------------------------------------------------------------- syntax tree

  private abstract static class Node {
    /**
     * min and max are the repetition bounds, 1..1 unless a multiplier changes them. A max of -1
     * means no upper limit, as set by '*', '+', '#' and '{m,}'. comma marks '#' repetition.
     */
    int min = 1;
    int max = 1;
    boolean comma;

    CssValueDescriptorData data(@Nullable CssValueDescriptor parent) {
      return new CssValueDescriptorData(true, min, max, null, null, parent, null, comma);
    }

    abstract CssValueDescriptor build(@Nullable CssValueDescriptor parent);
  }

  private static final class Group extends Node {
    final CssGroupValue.Type type;
    final List<Node> children = new ArrayList<>();

    Group(CssGroupValue.Type type) {
      this.type = type;
    }

    @Override
    CssValueDescriptor build(@Nullable CssValueDescriptor parent) {
      // The group is named after its type in lower case, e.g. 'or' or 'all'. It is created before
      // its children so that each child can be built with it as parent.
      CssGroupValue group = CssGroupValue.create(CssCommonDescriptorData.of(type.name().toLowerCase(Locale.US)), data(parent), true, null, type);
      for (Node child : children) {
        group.addChild(child.build(group));
      }
      return group;
    }
  }

  private static final class Leaf extends Node {
    final String kind;   // "keyword", "text", "type", "property", "function"
    final String name;

    Leaf(String kind, String name) {
      this.kind = kind;
      this.name = name;
    }

    @Override
    CssValueDescriptor build(@Nullable CssValueDescriptor parent) {
      CssValueDescriptorData data = data(parent);
      switch (kind) {
        case "keyword":
          return new CssNameValue(name, false, CssCommonDescriptorData.of(name), data);
        case "text":
          return new CssTextValue(name, CssCommonDescriptorData.of(name), data);
        case "property":
          return new CssPropertyReferenceValue(name, CssCommonDescriptorData.of("<'" + name + "'>"), data);
        case "function":
          return new CssFunctionInvocationValue(name, CssCommonDescriptorData.of(name + "()"), data);
        // 'type' leaves land here, as does any other kind, and typeValue maps the name to a
        // descriptor class.
        default:
          return typeValue(name, data);
      }
    }
  }

  @NotNull
  private static CssValueDescriptor typeValue(@NotNull String type, @NotNull CssValueDescriptorData data) {
    // The label and the lookup both use the bare name, and several spellings share one class, e.g.
    // 'uri' with 'url' and 'ident' with 'custom-ident'.
    CssCommonDescriptorData common = CssCommonDescriptorData.of("<" + type + ">");
    switch (type) {
      case "length": return new CssLengthValue(common, data);
      case "percentage": return new CssPercentageValue(common, data);
      case "number": return new CssNumberValue(common, data);
      case "integer": return new CssIntegerValue(common, data);
      case "color": return new CssColorValue(common, data);
      case "angle": return new CssAngleValue(common, data);
      case "time": return new CssTimeValue(common, data);
      case "frequency": return new CssFrequencyValue(common, data);
      case "resolution": return new CssResolutionValue(common, data);
      case "string": return new CssStringValue(null, common, data);
      case "url": case "uri": return new CssUrlValue(common, data);
      case "custom-ident": case "ident": return new CssNameValue(null, false, common, data);
      case "position": return new CssPositionValue(common, data);
      case "flex": return new CssFlexValue(common, data);
      case "urange": case "unicode-range": return new CssUrangeValue(common, data);
      case "any": return new CssAnyValueImpl(common, data);
      case "id": case "hash": return new CssIdValue(common, data);
      case "calc": case "expression": return new CssExpressionValue(common, data);
      case "javascript": return new CssJavaScriptValue(common, data);
      case "selector": return new CssSelectorValue(common, data);
      case "decibel": return new CssDecibelValue(common, data);
      case "semitones": return new CssSemitonesValue(common, data);
      // Any other name, such as a named grammar from the tables, becomes an inline value that
      // keeps the name.
      default: return new CssInlineValue(type, common, data);
    }
  }

  // ---------------------------------------------------------------- parsing

  private Node parseOr() {
    return parseLevel(0);
  }

  private static final String[] OPERATORS = {"|", "||", "&&", " "};
  private static final CssGroupValue.Type[] TYPES = {CssGroupValue.Type.OR, CssGroupValue.Type.ANY, CssGroupValue.Type.AND,
    CssGroupValue.Type.ALL};

  /**
   * Level 0: "|", 1: "||", 2: "&&", 3: juxtaposition.
   */
  private Node parseLevel(int level) {
    // Each level reads operands from the next tighter level and joins them with its own operator.
    // Level 3 has no operator symbol to scan for and is read by parseSequence.
    if (level == 3) return parseSequence();
    List<Node> items = new ArrayList<>();
    items.add(parseLevel(level + 1));
    while (true) {
      skipSpaces();
      if (!atOperator(OPERATORS[level])) break;
      myPos += OPERATORS[level].length();
      items.add(parseLevel(level + 1));
    }
    if (items.size() == 1) return items.get(0);
    Group group = new Group(TYPES[level]);
    group.children.addAll(items);
    return group;
  }

  private boolean atOperator(String operator) {
    if (!myText.startsWith(operator, myPos)) return false;
    // "|" must not be the start of "||"
    return !operator.equals("|") || !myText.startsWith("||", myPos);
  }

  private Node parseSequence() {
    List<Node> items = new ArrayList<>();
    while (true) {
      // Whitespace only separates components. A multiplier must directly follow its component,
      // since parseMultiplier looks only at the very next character.
      skipSpaces();
      if (myPos >= myText.length()) break;
      char c = myText.charAt(myPos);
      // A sequence ends at a closing bracket or at any combinator, which is left for the enclosing
      // level. atOperator('|') is false on '||', and the next check catches that case.
      if (c == ']' || atOperator("|") || atOperator("||") || atOperator("&&")) break;
      items.add(parseComponent());
    }
    // An empty operand, as in 'a | | b' or '[ ]', is a syntax error.
    if (items.isEmpty()) throw new IllegalArgumentException("Value expected at " + myPos + " in: " + myText);
    if (items.size() == 1) return items.get(0);
    Group group = new Group(CssGroupValue.Type.ALL);
    group.children.addAll(items);
    return group;
  }

  private Node parseComponent() {
    Node node = parseAtom();
    parseMultiplier(node);
    return node;
  }

  private Node parseAtom() {
    char c = myText.charAt(myPos);
    if (c == '[') {
      myPos++;
      Node inner = parseOr();
      skipSpaces();
      expect(']');
      // An unrepeated group from inside the brackets takes the bracket's multiplier itself. A
      // leaf, or a group that already has a multiplier as in '[ [a b]* ]', is wrapped in an ALL
      // group, so a following multiplier doesn't overwrite the inner one.
      if (inner instanceof Group && ((Group)inner).min == 1 && ((Group)inner).max == 1) return inner;
      Group wrapper = new Group(CssGroupValue.Type.ALL);
      wrapper.children.add(inner);
      return wrapper;
    }
    if (c == '<') {
      myPos++;
      // '<' followed by a quote marks a property reference such as <'width'>, whose name runs up
      // to the closing quote.
      boolean property = myPos < myText.length() && myText.charAt(myPos) == '\'';
      if (property) myPos++;
      int start = myPos;
      while (myPos < myText.length() && myText.charAt(myPos) != '>' && myText.charAt(myPos) != '\'' && myText.charAt(myPos) != '[') myPos++;
      String name = myText.substring(start, myPos).trim();
      if (property) expect('\'');
      if (myPos < myText.length() && myText.charAt(myPos) == '[') {
        // a range such as <integer [1,∞]> is not checked
        while (myPos < myText.length() && myText.charAt(myPos) != ']') myPos++;
        expect(']');
      }
      expect('>');
      return new Leaf(property ? "property" : "type", name);
    }
    if (c == ',' || c == '/') {
      myPos++;
      return new Leaf("text", String.valueOf(c));
    }
    int start = myPos;
    while (myPos < myText.length() && isWordChar(myText.charAt(myPos))) myPos++;
    // A cursor with no word characters, e.g. at a stray '?' after a space, is a syntax error.
    if (start == myPos) throw new IllegalArgumentException("Unexpected '" + c + "' at " + myPos + " in: " + myText);
    String word = myText.substring(start, myPos);
    // A word directly followed by '(' is a function. The loop skips to the matching ')' while
    // counting nesting, so 'rgb(<number>{3})' gives a function leaf 'rgb' and its arguments are
    // not parsed.
    if (myPos < myText.length() && myText.charAt(myPos) == '(') {
      int depth = 0;
      while (myPos < myText.length()) {
        char ch = myText.charAt(myPos++);
        if (ch == '(') depth++;
        if (ch == ')' && --depth == 0) break;
      }
      return new Leaf("function", word);
    }
    return new Leaf("keyword", word);
  }

  private void parseMultiplier(Node node) {
    if (myPos >= myText.length()) return;
    char c = myText.charAt(myPos);
    // Only one multiplier character is read per component. '#' may carry a range, e.g. '#{1,4}'
    // means one to four comma-separated items.
    if (c == '?') { myPos++; node.min = 0; node.max = 1; }
    else if (c == '*') { myPos++; node.min = 0; node.max = -1; }
    else if (c == '+') { myPos++; node.min = 1; node.max = -1; }
    else if (c == '#') {
      myPos++;
      node.comma = true;
      node.min = 1;
      node.max = -1;
      if (myPos < myText.length() && myText.charAt(myPos) == '{') parseRange(node);
    }
    else if (c == '{') parseRange(node);
    else if (c == '!') myPos++;
  }

  private void parseRange(Node node) {
    expect('{');
    // The range ends at the first '}'. For example, '{2}' sets min and max to 2, '{1,4}' gives 1
    // and 4, and '{2,}' gives 2 and -1.
    int close = myText.indexOf('}', myPos);
    if (close < 0) throw new IllegalArgumentException("'}' expected in: " + myText);
    String range = myText.substring(myPos, close).trim();
    myPos = close + 1;
    // A non-number throws NumberFormatException, which is an IllegalArgumentException and so
    // surfaces like any other syntax error of parse.
    int comma = range.indexOf(',');
    if (comma < 0) {
      node.min = node.max = Integer.parseInt(range);
    }
    else {
      node.min = Integer.parseInt(range.substring(0, comma).trim());
      String upper = range.substring(comma + 1).trim();
      node.max = upper.isEmpty() ? -1 : Integer.parseInt(upper);
    }
  }

  private static boolean isWordChar(char c) {
    return Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '%';
  }

  private void expect(char c) {
    if (myPos >= myText.length() || myText.charAt(myPos) != c) {
      throw new IllegalArgumentException("'" + c + "' expected at " + myPos + " in: " + myText);
    }
    myPos++;
  }

  private void skipSpaces() {
    while (myPos < myText.length() && Character.isWhitespace(myText.charAt(myPos))) myPos++;
  }
}
