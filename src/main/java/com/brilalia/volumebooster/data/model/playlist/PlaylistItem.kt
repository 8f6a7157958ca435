package com.brilalia.volumebooster.data.model.playlist

import com.brilalia.volumebooster.data.model.track.Track

/** The player's playlist holds the tracks of the lookup reply. */
typealias PlaylistItem = Track
