/*
 * A ViewModelProvider factory that builds each requested ViewModel through
 * ViewModelScopeProvider.create, passing the model's Java class and ignoring the creation extras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.core.ViewModelScopeProvider
import kotlin.reflect.KClass

object ScopeViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return ViewModelScopeProvider.create(modelClass.java)
    }
}
