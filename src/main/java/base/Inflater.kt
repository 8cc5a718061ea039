package base

import android.view.LayoutInflater
import android.view.ViewGroup

/** Inflates a screen's view binding: inflater, container, attach to container. */
typealias Inflater<VB> = (LayoutInflater, ViewGroup?, Boolean) -> VB
