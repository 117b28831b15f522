/*
 * Pairs a button bar binding with an account view model.
 */
package util

import ui.AccountViewModel
import ui.ButtonBarBinding

class ReadPair(val left: ButtonBarBinding, val right: AccountViewModel)
