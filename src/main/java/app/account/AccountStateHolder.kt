package app.account

import app.util.Subject
import viewmodel.BaseViewModel
import com.velveto.dealer.data.user.account.DataAccountInfo

/**
 * accountInfo starts as a default DataAccountInfo, so it is never null.
 */
class AccountStateHolder : BaseViewModel(){
    val messageSubject = Subject<DataAccountInfo>()
    var accountInfo = DataAccountInfo()
}
