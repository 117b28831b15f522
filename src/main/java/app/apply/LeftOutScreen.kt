package app.apply

import base.BaseFragment

/**
 * A screen whose class still stands on leftout.txt (PushFragment, DealFilterFragment): built by
 * its companion's newInstance(args), or its no-arg constructor when there are none. Null while the class is not in
 * the build, so FilterCache opens nothing. Callers go back to the class itself once it compiles.
 */
fun leftOutScreen(className: String, vararg args: String): BaseFragment? {
    val screenClass = try { Class.forName(className) } catch (e: ClassNotFoundException) { return null }
    if (args.isEmpty()) return screenClass.getDeclaredConstructor().newInstance() as BaseFragment
    val companion = screenClass.getField("Companion").get(null)
    val newInstance = companion.javaClass.getMethod("newInstance", *Array(args.size) { String::class.java })
    return newInstance.invoke(companion, *args) as BaseFragment
}

/** The filter screen the filter button opens. */
object FilterDialogStateFactory : () -> BaseFragment? {
    override fun invoke(): BaseFragment? = app.damage.DealFilterFragment()
}
