package com.weldaza.fma.feature.messengerai

import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity

/**
 * Stand-in for the club's AI messenger chat (a service not to be had here): an empty activity that Home's
 * messages button opens.
 */
class MessengerAiActivity : BmaAppCompatActivity()
