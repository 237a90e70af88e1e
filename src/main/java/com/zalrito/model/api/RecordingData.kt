/*
 * Parcelable recording settings whose retention is an ISO-8601 period string, such as "P7D".
 * getRetentionMinValue turns that period into milliseconds and subtracts it from a given
 * timestamp, giving the earliest time still inside retention.
 */
package com.zalrito.model.api

import com.zalrito.utils.Duration
import org.joda.time.Period
import paperparcel.PaperParcel
import paperparcel.PaperParcelable
import java.util.Calendar

@PaperParcel
data class RecordingData(

        val status: String,

        val retention: String

) : PaperParcelable {

    companion object {
        @JvmField
        val CREATOR = PaperParcelRecordingData.CREATOR
    }

    fun getRetentionMinValue(epochInMilliseconds: Long): Long {
        //MIN VALUE = timestamp - RetentionDelta
        val retentionDelta = Duration()
        // Period.parse throws IllegalArgumentException when retention is not a valid period
        // string.
        val period = Period.parse(retention)
        retentionDelta.years = period.years
        retentionDelta.months = period.months
        retentionDelta.weeks = period.weeks
        retentionDelta.days = period.days
        retentionDelta.hours = period.hours
        retentionDelta.minutes = period.minutes
        retentionDelta.seconds = period.seconds
        val c = Calendar.getInstance()
        // Starting from the epoch means that after the adds, timeInMillis is the period's length
        // in milliseconds. Month and year lengths are counted from 1970, so "P1M" adds 31 days.
        c.timeInMillis = 0L //EPOCH
        c.add(Calendar.YEAR, retentionDelta.years)
        c.add(Calendar.MONTH, retentionDelta.months)
        c.add(Calendar.WEEK_OF_YEAR, retentionDelta.weeks)
        c.add(Calendar.DATE, retentionDelta.days)
        c.add(Calendar.HOUR, retentionDelta.hours)
        c.add(Calendar.MINUTE, retentionDelta.minutes)
        c.add(Calendar.SECOND, retentionDelta.seconds)
        // For example, "P1D" in UTC gives 86,400,000 ms, so the result is one day before the
        // timestamp. The result can be negative if the period is longer than the timestamp.
        return epochInMilliseconds - c.timeInMillis
    }

    override fun describeContents(): Int {
        return 0
    }
}
