package b6

import com.github.mikephil.charting.data.LineData

/** A chart whose renderer draws lines from its [getLineData]. */
interface CustomChart {
    fun getLineData(): LineData
}
