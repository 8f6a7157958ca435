/*
 * Shows the volume boost screen: a knob, a percentage text and a wave view that mirror the
 * activity's current volume, plus five toggle buttons that choose which audio streams to boost.
 * onCreate gathers the app, activity, preferences, toast strings and animation that onCreateView
 * and initViews then depend on. A toggle flips a preference stored per index and swaps its icon.
 * The boost button asks the activity to boost only when at least one toggle is on. The menu opens
 * the equalizer through the app callback, and back presses go to the activity's exit dialog.
 */
package com.brilalia.volumebooster.ui.fragment.volumeboost

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.helper.App
import com.brilalia.volumebooster.ui.activity.MainActivity
import com.brilalia.volumebooster.ui.widget.WaveLoadingView
import com.brilalia.volumebooster.ui.widget.knoblibrary.Knob
import app.util.AppPrefs
import app.util.AudioUtils
import es.dmoral.toasty.Toasty
import common.base.action.callback.BooleanAction

class VolumeBoosterFragment : Fragment(), View.OnClickListener {
    private var app: App? = null
    private var activity: MainActivity? = null
    private var rotateAnimation: Animation? = null

    private lateinit var enableVolumeTypes: Array<String>
    private lateinit var disableVolumeTypes: Array<String>
    private var prefs: AppPrefs? = null

    private lateinit var toggleButtons: Array<ImageButton?>
    private var rootView: View? = null
    private var cachedViews: HashMap<Any, Any>? = null

    /**
     * Number of discrete knob positions; updateVolumeDisplay also uses it to scale a percentage
     * into a 0-based knob state.
     */
    private val knobStates: Int = 80


    /**
     * Index order is media 0, alarm 1, notification 2, ringtone 3, system 4, which matches
     * toggleButtons and the numbers used in onClick.
     */
    private val disabledIcons = intArrayOf(
        R.drawable.ic_media,
        R.drawable.ic_alarm,
        R.drawable.ic_notification,
        R.drawable.ic_ringtone,
        R.drawable.ic_system
    )

    private val enabledIcons = intArrayOf(
        R.drawable.ic_media_checked,
        R.drawable.ic_alarm_checked,
        R.drawable.ic_notification_check,
        R.drawable.ic_ringtone_checked,
        R.drawable.ic_system_checked
    )


    /**
     * Flips the stored boost flag for one stream index and shows the matching icon, then redraws
     * the knob and percentage from the activity's volume.
     */
    private fun toggleVolumeType(type: Int) {
        prefs!!.apply {
            if (isBoostEnabled(type)) {
                setBoostEnabled(type, false)
                toggleButtons[type]!!.setImageResource(disabledIcons[type])
            } else {
                setBoostEnabled(type, true)
                toggleButtons[type]!!.setImageResource(enabledIcons[type])
            }
        }
        updateVolumeDisplay()
    }


    private fun setupOptionsMenu() {
        setHasOptionsMenu(true)
    }


    private fun initViews() {
        setupOptionsMenu()

        val volumeKnob: Knob = rootView!!.findViewById(R.id.myKnobVolume)
        volumeKnob.numberOfStates = knobStates


        // The order of this array fixes each button's index, so it must match the icon arrays and
        // the numbers passed in onClick.
        toggleButtons = arrayOf(
            rootView!!.findViewById<ImageButton>(R.id.myToggleMedia),
            rootView!!.findViewById<ImageButton>(R.id.myToggleAlarm),
            rootView!!.findViewById<ImageButton>(R.id.myToggleNotification),
            rootView!!.findViewById<ImageButton>(R.id.myToggleRingtone),
            rootView!!.findViewById<ImageButton>(R.id.myToggleSystem),
        )


        // Each icon starts from the stored preference, so toggle states carry over to a newly
        // created view.
        for (i in toggleButtons.indices) {
            toggleButtons[i]!!.setOnClickListener(this)
            updateToggleIcon(i)
        }
        rootView!!.findViewById<ImageButton>(R.id.myTextViewBoostNow).setOnClickListener(this)
        updateVolumeDisplay()

        // Starts the circle animation loaded in onCreate; it is started again each time the view
        // is built.
        rootView!!.findViewById<ImageView>(R.id.myImageViewAnimCircle).startAnimation(rotateAnimation)
    }

    private fun updateToggleIcon(index: Int) {
        if (prefs!!.isBoostEnabled(index))
            toggleButtons[index]!!.setImageResource(enabledIcons[index])
        else
            toggleButtons[index]!!.setImageResource(disabledIcons[index])
    }


    /**
     * Reads the flag after toggleVolumeType has changed it, so the toast describes the new state.
     */
    private fun showVolumeTypeToast(type: Int) {
        if (prefs!!.isBoostEnabled(type)) Toasty.normal(
            activity!!, enableVolumeTypes[type]
        ).show()
        else Toasty.normal(activity!!, disableVolumeTypes[type]).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_equalizer -> {
                openEqualizer()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    protected fun getMainActivity(): MainActivity? {
        return activity
    }

    /**
     * Navigation runs only when app.runWithCallback calls onAction, and it runs whatever Boolean
     * is passed.
     */
    fun openEqualizer() {
        app!!.runWithCallback(object : BooleanAction {
            override fun onAction(value: Boolean) {
                val action = VolumeBoosterDirections.createEqualizerAction()
                findNavController().navigate(action)
            }
        })
    }


    @SuppressLint("SetTextI18n")
    fun updateVolumeDisplay() {
        // Skips the update when the layout has no knob; rootView must already be set, as
        // onCreateView does before initViews.
        if (rootView!!.findViewById<Knob>(R.id.myKnobVolume) != null) {
            var volumeLevel: Int = activity!!.getVolumePercent()
            // A zero or negative percentage is clamped to 0, so the text and wave never show a
            // negative value.
            if (volumeLevel <= 0) {
                volumeLevel = 0
                rootView!!.findViewById<Knob>(R.id.myKnobVolume).state = 0
            } else {
                // Integer math with 0-based states. For example, 50% gives 80*50/100-1 = 39, and
                // 100% gives 79, the last state; 1% gives 0, the first.
                val state = (knobStates * volumeLevel / 100 - 1).coerceAtLeast(0)
                rootView!!.findViewById<Knob>(R.id.myKnobVolume).state = state
            }



            // The text and the wave both use the clamped percentage; for example, 50 shows "50%"
            // while the knob sits at state 39.
            rootView!!.findViewById<TextView>(R.id.myTextViewPercentage).text = """$volumeLevel%"""
            rootView!!.findViewById<WaveLoadingView>(R.id.waveLoadingView).progressValue = volumeLevel
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * The knob id is matched here, but initViews registers this listener only on the five toggles
     * and the boost button.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.myKnobVolume, R.id.myTextViewBoostNow -> {
                // Counts the five stream flags. The boost goes to the activity only if at least
                // one flag is on; otherwise a warning toast asks the user to pick a stream.
                var enabledCount = 0
                for (type in 0..4) {
                    if (prefs!!.isBoostEnabled(type)) {
                        enabledCount++
                    }
                }
                if (enabledCount > 0) {
                    activity!!.onBoostRequested()
                } else Toasty.warning(activity!!, R.string.msg_select_volume_to_boost).show()
            }

            R.id.myToggleAlarm -> {
                toggleVolumeType(1)
                showVolumeTypeToast(1)
            }

            R.id.myToggleMedia -> {
                toggleVolumeType(0)
                showVolumeTypeToast(0)
            }

            R.id.myToggleNotification -> {
                toggleVolumeType(2)
                showVolumeTypeToast(2)
            }

            R.id.myToggleRingtone -> {
                // Ringtone toggles only when notification policy access is granted; otherwise the
                // settings screen opens and the flag stays as it was.
                if (AudioUtils.hasNotificationPolicyAccess(activity!!)) {
                    toggleVolumeType(3)
                    showVolumeTypeToast(3)
                } else {
                    AudioUtils.openNotificationPolicySettings(activity!!)
                }
            }

            R.id.myToggleSystem -> {
                toggleVolumeType(4)
                showVolumeTypeToast(4)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // While this fragment is created, back presses call the activity's showExitDialog instead
        // of the default back navigation.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (getMainActivity() as MainActivity).showExitDialog()

            }
        }
        // Passing this fragment as the lifecycle owner removes the callback once the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback)


        // This must run here, before onCreateView, because initViews reads prefs, activity
        // and rotateAnimation.
        app = getActivity()!!.application as App
        activity = getActivity() as MainActivity?
        prefs = AppPrefs.from(activity!!)
        // showVolumeTypeToast indexes both arrays by stream type, so each resource needs five
        // entries in toggle order.
        enableVolumeTypes = activity!!.getResources().getStringArray(R.array.volume_enable)
        disableVolumeTypes = activity!!.getResources().getStringArray(R.array.volume_disable)
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes items already in the menu, so only the items from menu_live show.
        menu.clear()
        inflater.inflate(R.menu.menu_live, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_booster, container, false)
        // initViews relies on rootView being set on the line before and on the fields filled in
        // onCreate.
        initViews()
        return rootView
    }


    fun clearViewCache() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
