/*
 * Binding classes that each take a layout's root view and find the views they expose by id in the
 * constructor, so every reference is fixed once built. Concrete subclasses add nothing to their
 * abstract parents. The two list bindings also pass views found by id to their base constructors,
 * call setRootTag on the root, and make the data-binding hooks no-ops, as their layouts bind no
 * variables.
 */
package app.ui.binding

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import com.brilalia.volumebooster.R

// Bindings the mapper creates for layouts without variables. There is no data binding compiler,
// so each one finds its views by id.

abstract class AfterSaveActionBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0) {
    /**
     * Each lookup runs during construction; as the property type is the non-null View, a root
     * without this id makes construction throw a NullPointerException instead of keeping a null
     * field.
     */
    val myButtonSetAsDefaultRingtone: View = root.findViewById(R.id.myButtonSetAsDefaultRingtone)
    val myButtonSetAsDefaultAlarm: View = root.findViewById(R.id.myButtonSetAsDefaultAlarm)
    val myButtonSetAsDefaultNotification: View = root.findViewById(R.id.myButtonSetAsDefaultNotification)
    val myButtonCancel: View = root.findViewById(R.id.myButtonCancel)
}

/**
 * Only this concrete class can be instantiated; it takes its views from the parent.
 */
class DialogAfterSaveActionBinding(component: DataBindingComponent?, root: View) : AfterSaveActionBinding(component, root)

abstract class FileSaveBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0) {
    val myDeitTextName: EditText = root.findViewById(R.id.myDeitTextName)
    val myButtonSave: View = root.findViewById(R.id.myButtonSave)
    /**
     * Same id as the after-save dialog's cancel button; each binding searches only its own root,
     * so they do not clash.
     */
    val myButtonCancel: View = root.findViewById(R.id.myButtonCancel)
}

class DialogFileSaveBinding(component: DataBindingComponent?, root: View) : FileSaveBinding(component, root)

abstract class FrameBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)

class GameFragmentBinding(component: DataBindingComponent?, root: View) : FrameBinding(component, root)

abstract class LostConnectionBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)

class ErrorRetryBinding(component: DataBindingComponent?, root: View) : LostConnectionBinding(component, root)

/** fragment_detail: the list, and the empty-state view shown while it is empty. */
class RecyclerPanelBinding(component: DataBindingComponent?, root: View) :
    EmptyStateController(component, root, 0, root.findViewById(R.id.recyclerview)) {
    private val emptyView: View = root.findViewById(R.id.myTextViewEmpty)

    /**
     * Runs after emptyView is assigned, since Kotlin runs property initializers and init blocks in
     * declaration order.
     */
    init {
        setRootTag(root)
    }

    /**
     * Stores the flag in the inherited empty property and shows the empty view only while it is
     * true; GONE rather than INVISIBLE keeps the hidden view from taking room. setEmpty(false),
     * for example, hides myTextViewEmpty.
     */
    override fun setEmpty(empty: Boolean) {
        this.empty = empty
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /**
     * With no variables there is nothing to execute or invalidate, and setVariable and
     * onFieldChange return false to report that nothing was handled.
     */
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int) = false
}

/** fragment_home: app bar, swipe-to-refresh list, progress bar and loading layout. */
class SwipeListBinding(component: DataBindingComponent?, root: View) : AppBarSwipeBinding(component, root, 0,
    root.findViewById(R.id.appbar), root.findViewById(R.id.myLoadingLayout), root as LinearLayout,
    root.findViewById(R.id.progress_view), root.findViewById(R.id.recyclerview), root.findViewById(R.id.swipe_container)) {

    /**
     * The root must be a LinearLayout: the constructor casts it, and any other root type makes
     * that cast throw ClassCastException.
     */
    init {
        setRootTag(root)
    }

    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int) = false
}

// Layouts the mapper knows but no code binds.
class SplashBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)
/**
 * Like SplashBinding, each passes its root straight to SimpleBinding and declares no views.
 */
class ContentMainBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)
class ContentPlayingBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)
class DialogFileDetailsBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)
class DialogTimerBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)
class DiskBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)
class ItemActionDialogBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)
class ItemActionPersonalDialogBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)
class CategoryHeaderBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)
class MiniPlayerBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)
class SearchLiveSongBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)
class ViewStubBinding(component: DataBindingComponent?, root: View) : SimpleBinding(component, root, 0)
