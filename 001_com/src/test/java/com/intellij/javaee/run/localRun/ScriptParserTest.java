package com.intellij.javaee.run.localRun;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

/** Startup/shutdown scripts of a local server run configuration: the script field read back as path and parameters. */
public class ScriptParserTest {
  @Test
  public void longestExistingPathWinsEvenWithSpaces() throws Exception {
    // The directory name holds a space, so the script path can only be found by testing which
    // prefix of the text exists.
    File dir = Files.createTempDirectory("my server").toFile();
    File script = new File(dir, "run.sh");
    assertTrue(script.createNewFile());
    ScriptParser parser = new ScriptParser(script.getPath() + " -x -y");
    assertTrue(parser.isValid());
    assertEquals(script.getPath(), parser.getPath());
    assertEquals("-x -y", parser.getParameters());
    // written back with empty parameters and read again: the same script
    ScriptParser again = new ScriptParser(new ScriptParser(script.getPath(), "").combine());
    assertEquals(script.getPath(), again.getPath());
    assertEquals("", again.getParameters());
  }

  @Test
  public void missingScriptIsInvalid() {
    // When no prefix exists, the whole trimmed text is kept as the path and the parameters are
    // empty.
    ScriptParser parser = new ScriptParser("  /no/such/dir/run.sh -x ");
    assertFalse(parser.isValid());
    assertEquals("/no/such/dir/run.sh -x", parser.getPath());
    assertEquals("", parser.getParameters());
  }
}
