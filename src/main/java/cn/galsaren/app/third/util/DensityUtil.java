package cn.galsaren.app.third.util;

/** 同 DensityUtil2。 */
public class DensityUtil extends DensityUtil2 {
}
