// Stand-in for the host platform: its bundled copy of the ASM bytecode library, handing on to org.ow2.asm.
package org.jetbrains.org.objectweb.asm;

import java.io.IOException;
import java.io.InputStream;

public class ClassReader extends org.objectweb.asm.ClassReader {
  public ClassReader(InputStream inputStream) throws IOException {
    super(inputStream);
  }
}
