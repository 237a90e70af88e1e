/*
 * Shows either a date picker bounded by a minimum and maximum or a 24-hour time picker, chosen by
 * a mode number that one of the two factory methods stores in the fragment arguments.
 * onCreateDialog reads the initial epoch-millisecond value back, splits it into calendar fields
 * and builds the matching platform dialog with this fragment as its listener. The picked value is
 * then passed on to the parent fragment, but only when that fragment implements the matching
 * listener interface.
 */
package com.zalrito.screens.base.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.widget.DatePicker
import android.widget.TimePicker

import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.bundleOf

/**
 * Date or time picker dialog
 */
class DatetimePickDialog : DialogFragment(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Both factories put every value into the fragment arguments, so the dialog can rebuild itself
     * after the fragment is recreated.
     */
    companion object {
        /**
         * minDate and maxDate are epoch milliseconds and are handed straight to the DatePicker
         * bounds. Mode 1 selects the date branch in onCreateDialog.
         */
        fun newInstanceWithRange(initValue: Date, minDate: Long, maxDate: Long): DatetimePickDialog =
                DatetimePickDialog().apply {
                    arguments = bundleOf(
                            "INIT_VALUE" to initValue.time,
                            "MIN_DATE" to minDate,
                            "MAX_DATE" to maxDate,
                            "MODE" to 1)
                }

        /**
         * Mode 2 selects the time picker. No range is stored because only the date branch reads
         * MIN_DATE and MAX_DATE.
         */
        fun newInstance(initValue: Date): DatetimePickDialog =
                DatetimePickDialog().apply {
                    arguments = bundleOf(
                            "INIT_VALUE" to initValue.time,
                            "MODE" to 2
                    )
                }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val mode = arguments!!.getInt("MODE")
        val initValue = arguments!!.getLong("INIT_VALUE")

        // The Calendar uses the default time zone, so the initial instant is split into local
        // year, month, day, hour and minute.
        return Calendar.getInstance().apply {
            time = Date(initValue)
        }.let {
            // Only mode 1 builds a date dialog. Any other value, not just 2, falls through to the
            // time dialog.
            when (mode) {
                1 -> {
                    val minDate = arguments!!.getLong("MIN_DATE")
                    val maxDate = arguments!!.getLong("MAX_DATE")
                    // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no
                    // offset is applied here or in onDateSet.
                    return@let DatePickerDialog(
                            context, this,
                            it.get(Calendar.YEAR),
                            it.get(Calendar.MONTH),
                            it.get(Calendar.DAY_OF_MONTH)
                    ).apply {
                        datePicker.minDate = minDate
                        datePicker.maxDate = maxDate
                    }
                }
                else -> {
                    // The final true requests a 24-hour clock. The hour comes from HOUR_OF_DAY, in
                    // the range 0 to 23.
                    return@let TimePickerDialog(context, this,
                            it.get(Calendar.HOUR_OF_DAY),
                            it.get(Calendar.MINUTE),
                            true)
                }
            }

        }
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The result reaches only the parent fragment. When there is no parent fragment, or it
        // lacks this listener, the picked date is dropped.
        if (parentFragment is DatePickerDialog.OnDateSetListener) {
            (parentFragment as DatePickerDialog.OnDateSetListener).onDateSet(
                    view,
                    year,
                    month,
                    dayOfMonth)
        }
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // Same relay rule as onDateSet, applied to the picked hour and minute.
        if (parentFragment is TimePickerDialog.OnTimeSetListener) {
            (parentFragment as TimePickerDialog.OnTimeSetListener).onTimeSet(
                    view,
                    hourOfDay,
                    minute)
        }
    }
}
