package com.intellij.database.queryRewriting;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * The query macro preprocessor: conditional blocks and line guards, named, list and free parameters.
 */
public class CommonPreprocessorTest {
  private static CommonPreprocessor preprocessor(Object... namesAndValues) {
    Map<String, Object> values = new HashMap<>();
    for (int i = 0; i < namesAndValues.length; i += 2) values.put((String)namesAndValues[i], namesAndValues[i + 1]);
    return new CommonPreprocessor(true, new MapEvaluator(values));
  }

  @Test
  public void blocksGuardsAndParametersBecomePlaceholders() {
    CommonPreprocessor p = preprocessor("V10", true, "ids", Arrays.asList(3, 4), "owner", "bob");
    p.setFreeParameters(7);
    String sql = p.apply("select a from t\n#V10> where x = ?\n#V10: and b in (:[*ids]) #: and b = 0 #.\nand o = :owner");
    assertEquals("select a from t\nwhere x = ?\nand b in (?,?) /* and b = 0 */\nand o = ?", sql);
    assertArrayEquals(new Object[]{7, 3, 4, "bob"}, p.getBindableParameters());
  }

  @Test
  public void unselectedBranchesAndQuotedTextStayOut() {
    CommonPreprocessor p = preprocessor("V10", false, "n", 1);
    String sql = p.apply("select ':n', \"#V10\" from t\n#V10> where x = :n\n#V10: a #: b #.");
    // quoted text is left as written; the guarded line and the unselected branch are commented out
    assertEquals("select ':n', \"#V10\" from t\n--  where x = :n\n/* a */b ", sql);
    // the commented-out parameter is not bound
    assertEquals(0, p.getBindableParameters().length);
    // a later run starts afresh
    assertEquals("x = ?", preprocessor("n", 5).apply("x = :n"));
    // with no free parameters set, a '?' stays as written and binds nothing
    CommonPreprocessor free = preprocessor();
    assertEquals("x = ?", free.apply("x = ?"));
    assertEquals(0, free.getBindableParameters().length);
  }

  @Test
  public void substitutionReplacesEveryOccurrenceOnce() {
    Map<String, String> map = new HashMap<>();
    map.put("a", "aa");
    assertEquals("aab aa", QueryRewriters.substitute(map).apply("ab a"));
    String same = "xyz";
    assertSame(same, QueryRewriters.substitute(map).apply(same));
  }
}
