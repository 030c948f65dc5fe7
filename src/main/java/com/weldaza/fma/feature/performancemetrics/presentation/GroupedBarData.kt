/*
 * Places each bar along x for a grouped chart: groups are laid out in turn from fromX, each data
 * set's entry at the group index is centered in its own slot, and each group's end is snapped to
 * the library's group width.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

/**
 * BarData that places the entries of grouped bars itself; grouping is also done
 * when only a single data set is held.
 */
class GroupedBarData(dataSet: IBarDataSet) : BarData(dataSet) {
    override fun groupBars(fromX: Float, groupSpace: Float, barSpace: Float) {
        if (mDataSets.size < 1) {
            throw RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.")
        }
        // The longest set sets the group count, and shorter sets leave later slots empty.
        val groupCount = maxEntryCountSet.entryCount
        var start = fromX
        val groupSpaceHalf = groupSpace / 2f
        val barSpaceHalf = barSpace / 2f
        val barWidthHalf = barWidth / 2f
        val interval = getGroupWidth(groupSpace, barSpace)
        var i = 0
        while (i < groupCount) {
            var x = start + groupSpaceHalf
            for (set in mDataSets) {
                x += barSpaceHalf
                // With barSpace 0.1 and barWidth 0.4, the first center is start + groupSpace/2 +
                // 0.25.
                x += barWidthHalf
                if (i < set.entryCount) {
                    val entry = set.getEntryForIndex(i)
                    entry?.x = x
                }
                x += barWidthHalf
                x += barSpaceHalf
            }
            x += groupSpaceHalf
            // Moving x to exactly start + interval keeps float rounding from building up across
            // groups.
            val diff = interval - (x - start)

            // correcting the diff
            if (diff > 0 || diff < 0) {
                x += diff
            }
            start = x
            i++
        }
        // Recomputes the data bounds after the x values have moved.
        notifyDataChanged()
    }
}
