/*
 * Runs the app's main screen. It ties a toolbar, drawer and bottom bar to a navigation controller
 * and starts and binds an equalizer service. It also forwards playback, library, permission and
 * settings events to whichever fragment the nav host is showing. The service is started in
 * onCreate, bound in onResume and unbound in onPause; its binder arrives later in
 * serviceConnection, so onBoostRequested and getVolumePercent check both isServiceBound and a
 * non-null eqService first. A settings ContentObserver and a record-done receiver are registered
 * in onCreate and unregistered in onDestroy, and the launch intent is handled only once
 * onPlayerReady fires.
 */
package com.brilalia.volumebooster.ui.activity

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.database.ContentObserver
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.flurry.android.FlurryAgent
import com.google.android.material.navigation.NavigationView
import com.brilalia.volumebooster.R
import com.brilalia.volumebooster.data.model.Song
import com.brilalia.volumebooster.services.EqService
import com.brilalia.volumebooster.ui.fragment.library.LibraryFragment
import com.brilalia.volumebooster.ui.fragment.live.BaseLiveSongFragment
import com.brilalia.volumebooster.ui.fragment.other.FavoriteFragment
import com.brilalia.volumebooster.ui.fragment.volumeboost.VolumeBoosterFragment

import app.binding.EqInitStatus
import app.binding.IEqualizer
import app.ui.list.DetailFragment
import app.booster.core.util.PermissionUtils
import app.util.SongFiles

import common.base.action.callback.BooleanAction
import es.dmoral.toasty.Toasty
import lib.common.dialog.exit.ExitDialog
import lib.common.util.DataCenterSharef
import lib.common.util.LaunchHelper

/**
 * Overrides setupViews, findCachedView, onPlayerReady and the playback, library and deletion
 * callbacks of MiniPlayerActivity, calling super first in each.
 */
class MainActivity : MiniPlayerActivity() {

    /**
     * Assigned in setupViews and passed to AppBarConfiguration, so the toolbar's navigation button
     * opens this drawer on top-level destinations.
     */
    lateinit var drawerLayout: DrawerLayout
    private var navController: NavController? = null
    private lateinit var appBarConfiguration: AppBarConfiguration
    private var exitDialog: ExitDialog? = null
    /**
     * Binder proxy to EqService; it is null between the bindService call and onServiceConnected,
     * and again after a disconnect.
     */
    private var eqService: IEqualizer? = null
    private var serviceIntent: Intent? = null
    /**
     * Becomes true as soon as bindService reports success in onResume, before any connection
     * exists, and is set true again in onServiceConnected; unbinding or a disconnect sets it back
     * to false.
     */
    private var isServiceBound = false
    private var settingsObserver: SettingsObserver? = null
    /**
     * Created lazily by findCachedView; a null lookup result is stored too, but because it reads
     * as a miss it is searched for again next time.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val notificationPolicyRequestCode = 10023
    /**
     * Only ever set to true, by recordDoneReceiver; nothing in this class resets it.
     */
    var recordDone: Boolean? = false

    /**
     * Flips recordDone when the record-done broadcast arrives.
     */
    private var recordDoneReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            recordDone = true
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerSettingsObserver()
        setupViews()
        setupExitDialog()
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        val recordDoneFilter = IntentFilter("com.brilalia.volumebooster.ui.activity.ACTION_RECORD_DONE")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(recordDoneReceiver, recordDoneFilter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(recordDoneReceiver, recordDoneFilter)
        // The service is started as well as bound, so it keeps running after onPause unbinds it.
        startEqService()
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(recordDoneReceiver)
        // settingsObserver is assigned in onCreate through registerSettingsObserver, so it is set
        // by the time onDestroy runs.
        applicationContext.contentResolver.unregisterContentObserver(settingsObserver!!)
    }

    private fun startEqService() {
        // The intent is kept in a field because onResume reuses it for bindService; onResume
        // always runs after onCreate, so it is set by then.
        serviceIntent = Intent(this, EqService::class.java)
        serviceIntent?.apply {
            startService(this)
        }
    }

    private fun setupExitDialog() {
        // appInfo is read once, when the dialog is built, and the rate button acts on that
        // snapshot.
        val sharedData = DataCenterSharef.getInstance(this@MainActivity)
        val appInfo = sharedData.appInfo

        exitDialog = ExitDialog.Builder(this@MainActivity).apply {
            setTitle(getString(R.string.exit_app))
            setMessage(getString(R.string.rate_me))
            setNegativeButton(getString(R.string.cancel), NoOpClickListener)
            setPositiveButton(getString(R.string.exit), DialogInterface.OnClickListener { _, _ -> finish() })
            setNeutralButton(getString(R.string.rate_now), DialogInterface.OnClickListener { _, _ ->
                when {
                    // A non-empty nextone link is opened instead of the store page; otherwise,
                    // including when appInfo is null, the app's own package is rated.
                    appInfo != null && appInfo.nextone != null && appInfo.nextone?.isNotEmpty()!! -> {
                        LaunchHelper.openLink(activityContext, appInfo.nextone)
                    }
                    else -> LaunchHelper.rateApp(activityContext, packageName)
                }
            })
            setTheme(R.style.AlertDialogLight)
        }.create()
    }

    /**
     * Shared listener that does nothing, so Cancel only dismisses the dialog.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface?, which: Int) {}
    }

    /**
     * Each system setting change calls refreshVolumeBooster on the handler's thread.
     */
    inner class SettingsObserver(handler: Handler) : ContentObserver(handler) {
        override fun deliverSelfNotifications(): Boolean {
            return super.deliverSelfNotifications()
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            refreshVolumeBooster()
        }
    }

    private fun registerSettingsObserver() {
        // A Handler built with no arguments uses the current thread's looper, here the main thread
        // of onCreate, so fragment updates in onChange run on the UI thread.
        settingsObserver = SettingsObserver(Handler())
        // With notifyForDescendants set to true, a change to any URI under Settings.System
        // triggers the observer.
        applicationContext.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            settingsObserver!!
        )
    }

    /**
     * Handles two cases independently: a play-from-search action resumes playback, and a data URI
     * loads and plays its songs in the background.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        val songUri = intent.data

        val mediaPlayAction = intent.action
        if (mediaPlayAction != null && mediaPlayAction == MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH) {
            if (mediaBrowserHelper!!.getTransportControls() != null) {
                mediaBrowserHelper!!.getTransportControls()!!.play()
            }
        }

        if (songUri != null && songUri.toString().isNotEmpty()) {
            // The thread-pool executor keeps the load from queuing behind other AsyncTasks on the
            // default serial executor.
            SongLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, songUri)
        }
    }

    private inner class SongLoadTask: AsyncTask<Uri, Void, List<Song>?>() {

        override fun doInBackground(vararg uris: Uri): List<Song>? {
            val uri: Uri = uris[0]
            // Only the first URI passed in is used.
            return SongFiles.getSongsForUri(activityContext, uri)
        }

        override fun onPostExecute(result: List<Song>?) {
            super.onPostExecute(result)
            result?.let {
                if (it.isNotEmpty())
                    // Playback starts at index 0 of the loaded list; an empty or null result plays
                    // nothing.
                    playSongList(0, it)
            }
            // Replacing the activity's intent with an empty one means a later onPlayerReady finds
            // no data or action and does not load or play the same URI again.
            intent = Intent()
        }
    }

    override fun onPause() {
        super.onPause()
        // isServiceBound is set once bindService is called, so a pause that comes before the
        // connection arrives unbinds too.
        if (isServiceBound) {
            unbindService(serviceConnection)
            isServiceBound = false
        }
    }

    override fun onResume() {
        super.onResume()
        // BIND_AUTO_CREATE creates the service if needed; the return value records only that
        // binding was requested, not that it has connected.
        isServiceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Intent handling waits for this point because both of its branches need the player.
     */
    override fun onPlayerReady() {
        handleIntent(intent)
    }


    /**
     * Returns silently when the service is not bound, not yet connected or throws a
     * RemoteException. If band 0 is enabled it opens BoostedActivity; otherwise it opens the
     * notification policy settings only when that access is missing, and else does nothing.
     */
    fun onBoostRequested() {
        if (isServiceBound) {
            if (eqService != null) {
                try {
                    if (eqService!!.isBandEnabled(0)) {
                        openBoostedActivity()
                    } else if (!isNotificationPolicyGranted()) {
                        openNotificationPolicySettings()
                    }
                    return
                } catch (remoteEx: RemoteException) {
                    remoteEx.printStackTrace()
                    return
                }
            } else {
                return
            }
        }
        return
    }


    /**
     * Acts only for request code 10102 while a LibraryFragment is the nav host's first child; a
     * grant also builds its view pager.
     */
    fun refreshLibraryPermission(isGranted: Boolean, requestCode: Int) {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment);
        if (navHost != null) {
            val currentFragment = navHost.childFragmentManager.fragments[0]
            if (currentFragment != null && requestCode == 10102 && currentFragment is LibraryFragment) {
                currentFragment.setPermissionGranted(isGranted)
                if (isGranted)
                    currentFragment.setupViewPager()
            }
        }
    }


    /**
     * Called from SettingsObserver.onChange and after the service connects, so the volume display
     * follows both setting changes and service state.
     */
    fun refreshVolumeBooster() {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment);
        if (navHost != null) {
            val currentFragment = navHost.childFragmentManager.fragments[0]
            if (currentFragment != null && currentFragment is VolumeBoosterFragment) {
                currentFragment.updateVolumeDisplay()
            }
        }
    }

    /**
     * Songs pages refresh in LibraryFragment, while DetailFragment and BaseLiveSongFragment redraw
     * their adapters; any other destination is left alone.
     */
    override fun onPlaybackUpdated() {
        super.onPlaybackUpdated()
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        if (navHost != null) {
            val currentFragment = navHost.childFragmentManager.fragments[0]
            if (currentFragment != null) {
                if (currentFragment is LibraryFragment) {
                    currentFragment.refreshSongsPage()
                }
                else if (currentFragment is DetailFragment) {
                    currentFragment.notifyAdapterChanged()
                }
                else if (currentFragment is BaseLiveSongFragment) {
                    currentFragment.notifyAdapterChanged()
                }
            }
        }
    }

    /**
     * Only FavoriteFragment reloads on library changes.
     */
    override fun onLibraryChanged() {
        super.onLibraryChanged()
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        if (navHost != null) {
            val currentFragment = navHost.childFragmentManager.fragments[0]
            if (currentFragment != null && currentFragment is FavoriteFragment) {
                currentFragment.reloadSongs()
            }
        }
    }

    /**
     * A deletion refreshes every page of LibraryFragment, not just the songs page.
     */
    override fun onItemsDeleted() {
        super.onItemsDeleted()
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        if (navHost != null) {
            val currentFragment = navHost.childFragmentManager.fragments[0]
            if (currentFragment != null && currentFragment is LibraryFragment) {
                currentFragment.refreshAllPages()
            }
        }
    }

    fun hasPermissions(): Boolean {
        // The array from getPermissions is spread into PermissionUtils' varargs.
        return PermissionUtils.hasPermissions(this, *getPermissions())
    }

    fun requestPermissions(requestCode: Int) {
        ActivityCompat.requestPermissions(this, getPermissions(), requestCode)
    }

    override fun setupViews() {
        super.setupViews()

        // Looked up through findCachedView, so the toolbar lands in the view cache.
        setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar?)
        drawerLayout = findViewById(R.id.drawer_layout)

        navController = findNavController(R.id.nav_host_fragment)
        // These six destinations count as top level: the toolbar shows the drawer icon there
        // rather than an up arrow.
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_home, R.id.nav_top, R.id.nav_library,
                R.id.nav_favorite, R.id.nav_game, R.id.nav_plocicy
            ), drawerLayout
        )

        setupActionBarWithNavController(navController!!, appBarConfiguration)
        (findCachedView(R.id.nav_view) as NavigationView)
            .setupWithNavController(navController!!)

        // Every destination change logs its label as a Flurry event; the bottom bar is hidden only
        // on nav_plocicy and shown everywhere else.
        navController!!.addOnDestinationChangedListener { _, destination, _ ->
            FlurryAgent.logEvent(destination.label.toString())
            when (destination.id) {
                R.id.nav_plocicy -> {
                    hideBottomBar()
                }
                else -> {
                    showBottomBar()
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // navigateUp opens the drawer on a top-level destination or pops the back stack; if
        // neither applies, the superclass handles it.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    private fun openBoostedActivity() {
        // The BoostedActivity launch is wrapped in a BooleanAction and handed to runBooleanAction.
        runBooleanAction(BooleanAction {
                val intent =
                    Intent(activityContext, BoostedActivity::class.java)
                startActivity(intent)
        })
    }

    fun showExitDialog() {
        exitDialog!!.show()
    }

    fun isNotificationPolicyGranted(): Boolean {
        // Notification policy access does not exist below API 23, so it is reported as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true

        val appContext = this.applicationContext
        val notificationManager =
            appContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        return notificationManager.isNotificationPolicyAccessGranted
    }

    fun openNotificationPolicySettings() {
        try {
            val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
            // A SecurityException on launch is ignored, so the request simply ends without
            // feedback.
            startActivityForResult(intent, notificationPolicyRequestCode)
        } catch (e: SecurityException) {
            // ignore
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 10102 is also the only request code that refreshLibraryPermission reacts to.
        if (requestCode == 10102) {

            // When the permission is still missing and no rationale is due (denied for good), the
            // library is told the permission is not granted and a message is shown.
            if (!PermissionUtils.hasPermissions(this, *getPermissions()) &&
                !PermissionUtils.shouldShowPermissionRationale(this, *getPermissions())) {
                Toasty.warning(activityContext, R.string.grant_message, Toast.LENGTH_SHORT).show()
                refreshLibraryPermission(false, requestCode)
                return
            }

            if (PermissionUtils.hasPermissions(this, *getPermissions())) {
                refreshLibraryPermission(true, requestCode)
            } else {
                refreshLibraryPermission(false, requestCode)
                Toasty.warning(activityContext, R.string.grant_message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {

            // asInterface wraps the raw binder in the IEqualizer proxy.
            eqService = IEqualizer.Stub.asInterface(service)
            isServiceBound = true

            if (eqService != null) {
                try {
                    // Whether initialisation succeeds or fails, the equalizer is switched to the
                    // saved on or off state from settings; a failure also refreshes the volume
                    // display first.
                    eqService!!.registerCallback(object : EqInitStatus.Stub() {
                        override fun onInitFailed() {
                            refreshVolumeBooster()
                            val isEqOn: Boolean = settings!!.isEqualizerOn()
                            eqService!!.setEnabled(isEqOn)
                        }

                        override fun onInitSuccess() {
                            val isEqOn: Boolean = settings!!.isEqualizerOn()
                            eqService!!.setEnabled(isEqOn)
                        }

                        override fun onInitStarted() {}
                    })

                    eqService!!.release()
                } catch (remoteEx: RemoteException) {
                    remoteEx.printStackTrace()
                }
            }
            // Runs whether or not the binder converted, so the volume fragment shows the freshly
            // connected state.
            refreshVolumeBooster()
        }

        // Clearing both fields makes onBoostRequested and getVolumePercent skip the service until
        // it connects again.
        override fun onServiceDisconnected(className: ComponentName) {
            eqService = null
            isServiceBound = false
        }
    }

    /**
     * Returns the service's maxLevel, or 0 when the service is unbound, not yet connected or
     * throws a RemoteException.
     */
    fun getVolumePercent(): Int {
        var maxLevel = 0
        if (isServiceBound) {
            if (eqService != null) {
                try {
                    maxLevel = eqService!!.maxLevel
                } catch (remoteEx: RemoteException) {
                    remoteEx.printStackTrace()
                }
            }
        }
        return maxLevel
    }

    /**
     * Views are found once per id and then served from viewCache.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        var cachedView: View? = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById<View>(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }
}
