package com.weldaza.fma.core.data.remote.model

/** The label a category of autopaying contracts carries, e.g. "Autopays monthly". */
data class AutopaysLabel(val text: String)
