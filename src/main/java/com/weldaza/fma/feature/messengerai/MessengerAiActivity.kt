package com.weldaza.fma.feature.messengerai

import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

/** The club's AI messenger; Home's messages button opens it. Its chat is not part of this app's build yet. */
class MessengerAiActivity : BmaAppCompatActivity()
