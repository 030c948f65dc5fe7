package com.weldaza.fma.views.fragments

import androidx.fragment.app.Fragment

/** Base of the app's screens. */
abstract class FMAFragment : Fragment()
