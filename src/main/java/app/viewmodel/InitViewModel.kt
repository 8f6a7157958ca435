package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.binding.InitCallback
import app.remote.config.RemoteConfigLoader

class InitViewModel(application: Application) : AndroidViewModel(application) {
  private val repository = RemoteConfigLoader(application)

  /**
   * The listener is registered before load so it receives load's results.
   */
  fun initialize(initListener: InitCallback) {
    repository.setCallback(initListener)
    repository.load()
  }
}
