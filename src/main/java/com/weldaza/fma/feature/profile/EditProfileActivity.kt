package com.weldaza.fma.feature.profile

import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

/** Where the member edits the profile the gym needs for booking; the profile screens fill it in. */
class EditProfileActivity : BmaAppCompatActivity()
