package app.userprofile

import app.binding.FragmentMyProfileInfoBinding

/** The profile info screen's modify button (btn_upload) under the name ButtonClickListener uses. */
val FragmentMyProfileInfoBinding.btnModify get() = btnUpload
