package com.google.mlkit.genai.common;

import base.Absent;
import base.Present;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Base request structure */
public abstract class BaseRequest {
  /**
   * Allowed only on type parameters and type uses, not on declarations.
   */
  @Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
  public @interface OverrideRequestKind {}

  /** Override request kind */
  public abstract Integer getOverrideRequestKind();

  /** Return the default value if overrideRequestKind is not set */
  public int getOverrideRequestKindOrDefault() {
    Integer overrideRequestKind = getOverrideRequestKind();
    // An unset kind yields 0, unlike the -1 default in BaseOptions.
    return (Integer) (overrideRequestKind == null ? Absent.INSTANCE : new Present(overrideRequestKind))
        .or(0);
  }
}
