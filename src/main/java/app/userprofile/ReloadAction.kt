/*
 * Load-more callback that forwards to the profile screen's requestReview.
 */
package app.userprofile

class ReloadAction(val screen: UserProfileFragment) : () -> Unit {
   override fun invoke() {
      screen.requestReview()
   }
}
