package com.brilalia.volumebooster.ui.fragment.library.detail

import app.ui.list.DetailFragment

/**
 * The detail screens' base under the name its callers use; the class itself is DetailFragment.
 */
typealias BaseDetailFragment = DetailFragment
