/*
 * Pairs an encoder object with each of a long list of classes through builder.e, and also serves
 * as a g6.e_2 function whose apply casts its input to byte[]. Instances differ only in the int
 * value: ONE, TWO and THREE carry 1, 2 and 3, and the lazily created shared instance carries 0.
 * configure keeps no state of its own, and everything it does goes through the builder passed in.
 */
package app.core;

public final class DataEncoderConfig implements g6.e_2 {

  /**
   * Shared instance, null until initialize runs. This class never replaces it once it is set.
   */
  public static DataEncoderConfig instance;
  public static final DataEncoderConfig ONE;
  public static final DataEncoderConfig TWO;
  public static final DataEncoderConfig THREE;

  /**
   * Selects the apply branch. Values other than 2, such as 0, 1 and 3, take the default branch.
   */
  public final int value;

  public DataEncoderConfig(int value) {
    this.value = value;
  }

  static {
    ONE = new DataEncoderConfig(1);
    TWO = new DataEncoderConfig(2);
    THREE = new DataEncoderConfig(3);
  }

  /**
   * synchronized, so concurrent first calls cannot both see null and build two objects. The first
   * caller creates the value-0 instance, and later calls do nothing.
   */
  public static synchronized void initialize() {
    if (instance == null) {
      instance = new DataEncoderConfig(0);
    }
  }


  /**
   * Each builder.e call pairs a class literal with an encoder object. Most encoders are another
   * class's static a field, and seven are the INSTANCE singleton of a TypeEncoderConfig class from
   * this package. Nothing is returned; the builder receives every pair.
   */
  public void configure(na.a_2 builder) {
    builder.e(q8_2.class, v3_2.a);
    builder.e(cb_2.class, n6.a);
    builder.e(r8_2.class, w3.a);
    builder.e(u8.class, y3.a);
    builder.e(s8_2.class, x3_2.a);
    builder.e(t8_2.class, z3_2.a);
    builder.e(q7_2.class, t2_2.a);
    builder.e(p7_2.class, s2_2.a);
    builder.e(e8_2.class, k3_2.a);
    builder.e(wa_2.class, d6_2.a);
    builder.e(o7_2.class, r2_2.a);
    builder.e(n7_2.class, p2_2.a);
    builder.e(n9_2.class, u4_2.a);
    builder.e(xb_2.class, d3_2.a);
    builder.e(a8_2.class, g3.a);
    builder.e(y7_2.class, c3.a);
    builder.e(o9.class, v4.a);
    builder.e(ta_2.class, a6_2.a);
    builder.e(ua_2.class, b6_2.a);
    builder.e(sa_2.class, z5_2.a);
    builder.e(y8_2.class, f4_2.a);
    builder.e(wb_2.class, z1_2.a);
    builder.e(z8_2.class, g4_2.a);
    builder.e(w9_2.class, d5_2.a);
    builder.e(z9_2.class, g5_2.a);
    builder.e(y9_2.class, f5_2.a);
    builder.e(x9_2.class, e5_2.a);
    // Some key classes are abstract holders from this package, such as LayoutHolder, so only the
    // class literal is passed and no instance is needed.
    builder.e(LayoutHolder.class, p5_2.a);
    builder.e(ja_2.class, q5_2.a);
    builder.e(la.class, s5_2.a);
    builder.e(ka_2.class, r5_2.a);
    builder.e(x8_2.class, e4_2.a);
    builder.e(ma_2.class, t5_2.a);
    builder.e(na_2.class, u5_2.a);
    builder.e(oa_2.class, v5_2.a);
    builder.e(pa_2.class, w5_2.a);
    builder.e(ra_2.class, x5_2.a);
    builder.e(qa_2.class, y5_2.a);
    builder.e(ha_2.class, l5_2.a);
    builder.e(i8_2.class, p3_2.a);
    builder.e(fa_2.class, n5_2.a);
    builder.e(ea_2.class, m5_2.a);
    builder.e(ga_2.class, o5_2.a);
    builder.e(va_2.class, c6_2.a);
    builder.e(FlagConstants.class, t6_2.a);
    builder.e(c7_2.class, e2_2.a);
    builder.e(a7_2.class, c2_2.a);
    builder.e(z6_2.class, b2.a);
    builder.e(b7_2.class, d2_2.a);
    builder.e(e7_2.class, g2_2.a);
    builder.e(d7_2.class, f2_2.a);
    builder.e(f7_2.class, h2_2.a);
    builder.e(g7_2.class, i2_2.a);
    // Encoders from this package are passed as their INSTANCE singletons, which are built in each
    // class's static initializer when the class is first touched.
    builder.e(h7_2.class, SingleLevelTypeEncoderAltConfig.INSTANCE);
    builder.e(Utf8Utils.class, k2_2.a);
    builder.e(ActivityResultComposables.class, l2_2.a);
    builder.e(m0_2.class, v1_2.a);
    builder.e(b7.d_2.class, x1_2.a);
    builder.e(n0_2.class, w1.a);
    builder.e(g8_2.class, n3_2.a);
    builder.e(r7_2.class, u2_2.a);
    builder.e(SettingsActions.class, p0_2.a);
    builder.e(AppInfoState.class, q0_2.a);
    builder.e(w7_2.class, a3_2.a);
    builder.e(MessageRequest.class, r0_2.a);
    builder.e(AccountSync.class, s0_2.a);
    builder.e(FilterState.class, d1_2.a);
    builder.e(u_2.class, e1_2.a);
    builder.e(AskResult.class, t0_2.a);
    builder.e(AiState.class, u0_2.a);
    builder.e(DateFilter.class, SingleLevelTypeEncoderConfig.INSTANCE);
    builder.e(a0_2.class, k1_2.a);
    builder.e(f0_2.class, n1_2.a);
    builder.e(e0_2.class, o1_2.a);
    builder.e(l0_2.class, t1_2.a);
    builder.e(k0_2.class, u1_2.a);
    builder.e(h0.class, p1_2.a);
    builder.e(g0_2.class, q1_2.a);
    builder.e(Preconditions.class, r1_2.a);
    builder.e(i0.class, s1_2.a);
    builder.e(rb_2.class, g6_2.a);
    builder.e(jb.class, v2_2.a);
    builder.e(ob_2.class, d4_2.a);
    builder.e(nb_2.class, c4_2.a);
    builder.e(lb_2.class, e3_2.a);
    builder.e(qb_2.class, f6_2.a);
    builder.e(MessageFactory.class, e6.a);
    builder.e(sb_2.class, h6_2.a);
    builder.e(mb_2.class, l3_2.a);
    builder.e(vb_2.class, v6_2.a);
    builder.e(ub_2.class, w6_2.a);
    builder.e(tb_2.class, u6_2.a);
    builder.e(xa_2.class, NestedTypeEncoderConfig.INSTANCE);
    builder.e(f8_2.class, m3_2.a);
    builder.e(j8_2.class, q3_2.a);
    builder.e(y6_2.class, a2_2.a);
    builder.e(b8_2.class, h3_2.a);
    builder.e(h8_2.class, o3_2.a);
    builder.e(x7_2.class, b3_2.a);
    builder.e(t7_2.class, x2_2.a);
    builder.e(u7_2.class, y2_2.a);
    builder.e(s7_2.class, w2.a);
    builder.e(v7_2.class, z2_2.a);
    builder.e(w8_2.class, b4_2.a);
    builder.e(v8_2.class, a4_2.a);
    builder.e(g_2.class, o0_2.a);
    builder.e(fb_2.class, q6_2.a);
    builder.e(hb_2.class, s6_2.a);
    builder.e(gb_2.class, r6_2.a);
    builder.e(x6_2.class, y1_2.a);
    builder.e(m7_2.class, o2_2.a);
    builder.e(l7_2.class, n2_2.a);
    builder.e(k7_2.class, m2_2.a);
    builder.e(j9_2.class, r4_2.a);
    builder.e(m9.class, t4_2.a);
    builder.e(k9_2.class, s4_2.a);
    builder.e(t_2.class, b1_2.a);
    builder.e(s_2.class, c1_2.a);
    builder.e(p9_2.class, w4_2.a);
    builder.e(s9_2.class, z4_2.a);
    builder.e(q9_2.class, x4_2.a);
    builder.e(r9_2.class, y4_2.a);
    builder.e(x_2.class, f1_2.a);
    builder.e(w_2.class, g1_2.a);
    builder.e(bb_2.class, m6_2.a);
    builder.e(ab_2.class, l6_2.a);
    builder.e(db_2.class, o6_2.a);
    builder.e(eb_2.class, p6_2.a);
    builder.e(aa_2.class, h5_2.a);
    builder.e(da_2.class, k5_2.a);
    builder.e(ba_2.class, i5_2.a);
    builder.e(ca_2.class, ThreeLevelTypeEncoderConfig.INSTANCE);
    builder.e(d8_2.class, DirectTypeEncoderConfig.INSTANCE);
    builder.e(d0_2.class, l1_2.a);
    builder.e(c0_2.class, m1_2.a);
    builder.e(c8_2.class, i3_2.a);
    builder.e(z7_2.class, f3_2.a);
    builder.e(t9_2.class, a5_2.a);
    builder.e(v9_2.class, c5_2.a);
    builder.e(u9_2.class, b5_2.a);
    builder.e(z_2.class, h1_2.a);
    builder.e(y_2.class, i1_2.a);
    builder.e(d9_2.class, k4_2.a);
    builder.e(e9_2.class, l4_2.a);
    // g.a_2 is the same type that the activity-result helper takes as its contract parameter.
    builder.e(g.a_2.class, m4_2.a);
    builder.e(p_2.class, x0_2.a);
    builder.e(o_2.class, y0_2.a);
    builder.e(a9.class, h4_2.a);
    builder.e(b9_2.class, i4.a);
    builder.e(c9_2.class, DirectTypeEncoderAltConfig.INSTANCE);
    // The fully qualified name selects the datastore protobuf i1_2 class.
    builder.e(androidx.datastore.preferences.protobuf.i1_2.class, v0_2.a);
    builder.e(n_2.class, w0_2.a);
    builder.e(f9_2.class, n4_2.a);
    builder.e(g9_2.class, o4_2.a);
    builder.e(h9_2.class, p4_2.a);
    builder.e(CursorMotion.class, q4_2.a);
    builder.e(r_2.class, z0_2.a);
    builder.e(q_2.class, a1_2.a);
    builder.e(za_2.class, FiveLevelTypeEncoderConfig.INSTANCE);
    builder.e(ya_2.class, k6_2.a);
    builder.e(k8_2.class, r3.a);
    builder.e(m8_2.class, t3.a);
    builder.e(l8.class, s3.a);
    builder.e(n8_2.class, u3_2.a);
  }


  /**
   * Returns the input cast to byte[] whatever value is set. A non-byte[] argument throws
   * ClassCastException, and null passes through as null.
   */
  @Override
  public Object apply(Object o) {
    switch (value){
      case 2:
        return (byte[]) o;
      default:
        return (byte[]) o ;
    }
  }
}
