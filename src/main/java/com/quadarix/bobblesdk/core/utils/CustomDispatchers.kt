/*
 * Exposes the standard coroutine dispatchers through one object so callers reference them from a
 * single place.
 */
package com.quadarix.bobblesdk.core.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CustomDispatchers {

  val main: CoroutineDispatcher = Dispatchers.Main

  val io: CoroutineDispatcher = Dispatchers.IO

  val default: CoroutineDispatcher = Dispatchers.Default

  val unconfined: CoroutineDispatcher = Dispatchers.Unconfined

}
