package app.gallery.util

import app.billing.BillingRepository
import java.util.Calendar
import java.util.Date

object AppUtils {

    /** Whether the user owns premium, as the billing repository last reported it. */
    @JvmStatic
    fun isPremium(): Boolean = BillingRepository.premium

    /** The day of the date, the key of its gallery section, e.g. "2024-05-31". */
    @JvmStatic
    fun formatDate(calendar: Calendar, date: Date): String {
        // This overwrites the caller's calendar. The calendar's own time zone decides which day
        // the date falls on.
        calendar.time = date
        // Calendar.MONTH counts from 0, so May (4) prints as 05.
        return String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH))
    }
}
