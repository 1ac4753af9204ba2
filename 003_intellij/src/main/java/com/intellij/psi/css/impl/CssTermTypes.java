/*
 * A fixed set of term-kind constants that term code compares against. As interface fields, each is
 * implicitly public, static and final, and is created once when the interface is first used.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssTermType;

/**
 * The term kinds CssTermImpl tells apart.
 */
public interface CssTermTypes {
  /**
   * Each constant is built from a string equal to its own field name.
   */
  CssTermType IDENT = new CssTermType("IDENT");
  CssTermType NUMBER = new CssTermType("NUMBER");
  CssTermType INTEGER = new CssTermType("INTEGER");
  /**
   * Negative forms get their own constants for numbers, lengths, percentages and angles, but not
   * for time, frequency, resolution or the other units.
   */
  CssTermType NEGATIVE_NUMBER = new CssTermType("NEGATIVE_NUMBER");
  CssTermType NUMBER_WITH_UNKNOWN_UNIT = new CssTermType("NUMBER_WITH_UNKNOWN_UNIT");
  CssTermType LENGTH = new CssTermType("LENGTH");
  CssTermType NEGATIVE_LENGTH = new CssTermType("NEGATIVE_LENGTH");
  CssTermType PERCENTAGE = new CssTermType("PERCENTAGE");
  CssTermType NEGATIVE_PERCENTAGE = new CssTermType("NEGATIVE_PERCENTAGE");
  CssTermType ANGLE = new CssTermType("ANGLE");
  CssTermType NEGATIVE_ANGLE = new CssTermType("NEGATIVE_ANGLE");
  CssTermType TIME = new CssTermType("TIME");
  CssTermType FREQUENCY = new CssTermType("FREQUENCY");
  CssTermType RESOLUTION = new CssTermType("RESOLUTION");
  CssTermType FLEX = new CssTermType("FLEX");
  CssTermType DECIBEL = new CssTermType("DECIBEL");
  CssTermType SEMITONES = new CssTermType("SEMITONES");
  CssTermType COLOR = new CssTermType("COLOR");
  CssTermType STRING = new CssTermType("STRING");
  CssTermType URI = new CssTermType("URI");
  CssTermType UNICODE_RANGE = new CssTermType("UNICODE_RANGE");
  CssTermType RECT = new CssTermType("RECT");
  CssTermType COUNTER = new CssTermType("COUNTER");
  CssTermType VAR = new CssTermType("VAR");
  CssTermType FUNCTION = new CssTermType("FUNCTION");
}
