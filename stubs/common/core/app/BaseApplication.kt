// Stand-in for the maker's private SDK (common.core.app): the application base. Its ad gate shows
// no ad and runs the action at once; it has the cross-promo list the host gives it (none by default).
package common.core.app

import android.app.Application
import com.brilalia.volumebooster.data.model.DudeModel
import common.base.action.callback.BooleanAction

open class BaseApplication : Application() {

    private var dudeModels: List<DudeModel>? = null

    fun getDudeModels(): List<DudeModel>? = dudeModels

    fun setDudeModels(models: List<DudeModel>?) {
        dudeModels = models
    }

    fun runWithCallback(action: BooleanAction) {
        action.onAction(true)
    }
}
