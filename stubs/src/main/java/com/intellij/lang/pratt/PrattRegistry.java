// Stand-in for the host platform: the token parsers of a Pratt parser, by token type and priority.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrattRegistry {
  private final Map<IElementType, List<ParserData>> myParsers = new ConcurrentHashMap<>();

  /** A parser for the start of an operand (a primary expression or a prefix operator). */
  public void registerParser(@NotNull IElementType type, int priority, TokenParser parser) {
    registerParser(type, priority, PathPattern.path().noLeft(), parser);
  }

  /** A parser for the positions its pattern accepts; after an operand it binds with the given priority. */
  public synchronized void registerParser(@NotNull IElementType type, int priority, PathPattern pattern, TokenParser parser) {
    List<ParserData> list = new ArrayList<>(myParsers.getOrDefault(type, Collections.emptyList()));
    int i = 0;
    while (i < list.size() && list.get(i).getPriority() >= priority) i++;
    list.add(i, new ParserData(priority, pattern, parser));
    myParsers.put(type, Collections.unmodifiableList(list));
  }

  /** The parsers registered for the type, highest priority first. */
  @NotNull
  public List<ParserData> getParsers(IElementType type) {
    return type == null ? Collections.emptyList() : myParsers.getOrDefault(type, Collections.emptyList());
  }

  public static final class ParserData {
    private final int myPriority;
    private final PathPattern myPattern;
    private final TokenParser myParser;

    ParserData(int priority, PathPattern pattern, TokenParser parser) {
      myPriority = priority;
      myPattern = pattern;
      myParser = parser;
    }

    public int getPriority() {
      return myPriority;
    }

    public PathPattern getPattern() {
      return myPattern;
    }

    public TokenParser getParser() {
      return myParser;
    }
  }
}
