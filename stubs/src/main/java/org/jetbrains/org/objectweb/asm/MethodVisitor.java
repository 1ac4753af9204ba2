// Stand-in for the host platform: its bundled copy of the ASM bytecode library, handing on to org.ow2.asm.
package org.jetbrains.org.objectweb.asm;

public abstract class MethodVisitor extends org.objectweb.asm.MethodVisitor {
  protected MethodVisitor(int api) {
    super(api);
  }
}
