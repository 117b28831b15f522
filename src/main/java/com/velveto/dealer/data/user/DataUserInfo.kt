package com.velveto.dealer.data.user

/** A dealer's record under the name the profile screens use (app.dealer.DealerInfo is the fullest). */
typealias DataUserInfo = app.dealer.DealerInfo
