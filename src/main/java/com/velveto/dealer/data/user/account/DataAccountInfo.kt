package com.velveto.dealer.data.user.account

/** The account answer's user (one class under the names the account screens import). */
typealias DataAccountInfo = app.account2.DataAccountInfo
