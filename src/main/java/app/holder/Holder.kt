package app.holder

/**
 * Holds a single mutable value.
 */
class Holder {
  /**
   * Exposed as a plain field with no getter or setter.
   */
  @JvmField
  var value: Any? = null
}
