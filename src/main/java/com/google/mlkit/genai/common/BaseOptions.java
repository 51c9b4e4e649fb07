/*
 * Abstract options with a nullable target version; getTargetVersionOrDefault returns that version,
 * or -1 when it is unset.
 */
package com.google.mlkit.genai.common;

import base.Absent;
import base.Present;

public abstract class BaseOptions {
  public abstract Integer getTargetVersion();

  public int getTargetVersionOrDefault() {
    Integer targetVersion = getTargetVersion();
    return (Integer) (targetVersion == null ? Absent.INSTANCE : new Present(targetVersion)).or(-1);
  }
}
