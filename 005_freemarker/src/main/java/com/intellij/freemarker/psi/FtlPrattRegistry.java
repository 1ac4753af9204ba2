/*
 * Holds one Pratt parser registry shared across the package. The two static helpers forward
 * token-parser registrations to it, with or without a path pattern that limits where the parser
 * applies.
 */
package com.intellij.freemarker.psi;

import com.intellij.lang.pratt.PathPattern;
import com.intellij.lang.pratt.PrattRegistry;
import com.intellij.lang.pratt.TokenParser;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class FtlPrattRegistry {
  static final PrattRegistry REGISTRY = new PrattRegistry();

  static void registerParser(@NotNull IElementType type, int priority, TokenParser parser) {
    REGISTRY.registerParser(type, priority, parser);
  }

  static void registerParser(@NotNull IElementType type, int priority, PathPattern pattern, TokenParser parser) {
    REGISTRY.registerParser(type, priority, pattern, parser);
  }

}
