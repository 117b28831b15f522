/*
 * Returns a new ValleRioViewModel each time it is invoked; the fragment uses it as its lazy
 * initializer.
 */
package vallerio

object ViewModelFactory : () -> ValleRioViewModel {
    override fun invoke(): ValleRioViewModel {
        return ValleRioViewModel()
    }
}
