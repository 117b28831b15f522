package app.account2

/** The account answer's user under the name the account screens import (the class is AccountInfo, as the Java kinds name it). */
typealias DataAccountInfo = AccountInfo
