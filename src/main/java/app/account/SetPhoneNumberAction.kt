/*
 * Stores the given number as newPhone on the fragment's AccountState.
 */
package app.account

class SetPhoneNumberAction(private val fragment: AccountFragment,private val number: String) : () -> Unit {
    override fun invoke() {
        fragment.getViewModel().newPhone = number
    }
}
