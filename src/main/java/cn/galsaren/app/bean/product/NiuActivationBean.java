/*
 * Declares an empty class with no fields or methods.
 */
package cn.galsaren.app.bean.product;

public class NiuActivationBean {
}
