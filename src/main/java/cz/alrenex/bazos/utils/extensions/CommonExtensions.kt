package cz.alrenex.bazos.utils.extensions

import android.os.Build

import java.util.Calendar

/**
 * @see Calendar.get
 * @return current day (of year)
 */
private fun Calendar.getDayOfYear(): Int = this.get(Calendar.DAY_OF_YEAR)

/**
 * @see Calendar.get
 * @return current year
 */
private fun Calendar.getYear(): Int = this.get(Calendar.YEAR)

/**
 * @return days between this and other calendar, this is expected not to be before other
 */
fun Calendar.daysBetween(other: Calendar): Int {
    //if year is the same, compare days
    if(this.getYear() == other.getYear()) {
        // Same year: only the day-of-year difference counts, e.g. day 40 minus day 10 gives 30.
        return this.getDayOfYear() - other.getDayOfYear()
    } else {
        //calendar that represents date of this in other calendar, for correct days count for different years
        val copy = Calendar.getInstance()
        //how many years are between dates
        val differenceInYears = this.getYear() - other.getYear()
        //sum of days (in year) for years between these dates
        var daysOfStepYears = 0

        // Step years run from this year minus one down to other's year, each adding its own length
        // of 365 or 366.
        val thisYear = this.getYear()
        //first step is one year in the direction of the difference
        val differenceSign = Math.signum(differenceInYears.toFloat()).toInt()
        // Example: other is day 360 of a 365-day year, this is day 5 of the next. One step adds
        // 365, giving 5 - 360 + 365 = 10.
        for (step in differenceSign..differenceInYears) {
            //set to the correct year
            copy.set(Calendar.YEAR, thisYear - step)
            //add days in the actual year to the sum
            daysOfStepYears += copy.getActualMaximum(Calendar.DAY_OF_YEAR)
        }

        return (this.getDayOfYear() - other.getDayOfYear()) + daysOfStepYears
    }
}

/** runs the function only on API 23 and lower */
fun runBeforeApi24(f: () -> Unit) {
    // M is API 23, so f runs only below API 24.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
        f()
    }
}
