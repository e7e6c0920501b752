package com.quadarix.bobblesdk.core.interfaces

import android.content.Context
import com.quadarix.bobblesdk.core.enums.FlowEvent
import com.quadarix.bobblesdk.core.model.LoginMetadata
import kotlinx.coroutines.flow.Flow

/**
 * An interface to flow updates from other SDK modules (on bobble side) who have their own login's
 */
interface OtherModuleLoginInterface {
    fun observeEvents(): Flow<FlowEvent>
    fun openLoginActivity(context: Context)
    /**
     * login is nullable, so implementations must handle a null value.
     */
    suspend fun onUserLoggedIn(login: LoginMetadata?)
}
