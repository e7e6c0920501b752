/*
 * Head creation failure carrying the fixed message timer_expired.
 */
package com.quadarix.bobblesdk.headcreation.exceptions

internal class TimerExpiredException: HeadCreationException(msg = "timer_expired")
