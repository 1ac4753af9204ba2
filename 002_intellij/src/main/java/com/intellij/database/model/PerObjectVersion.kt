package com.intellij.database.model

import com.intellij.util.containers.ContainerUtil

// open class with stored version fields per object kind and a `DEFAULT` object member.
open class PerObjectVersion {

  protected val myVersions: HashMap<ObjectKind, Int> = ContainerUtil.newHashMap()

  /**
   * A kind with no stored entry reads as version 0, so callers never see null.
   */
  operator fun get(kind: ObjectKind): Int = myVersions[kind] ?: 0

  object DEFAULT : PerObjectVersion()
}
