/*
 * Supplies SuperAppViewModel to a ViewModelProvider, giving each create call its own new
 * SuperAppViewRepositoryImpl; modelClass is not consulted.
 */
package com.quadarix.super_app_module.presentation.super_app_view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import superapp.viewrepo.SuperAppViewRepositoryImpl

internal class SuperAppViewModelFactory :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val superAppViewRepositoryImpl = SuperAppViewRepositoryImpl()
        return SuperAppViewModel(superAppViewRepositoryImpl) as T
    }
}
