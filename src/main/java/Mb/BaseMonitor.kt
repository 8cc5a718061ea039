package Mb

import androidx.lifecycle.ViewModel

/** A view model that watches a condition in the background and emits warnings about it. */
abstract class BaseMonitor : ViewModel()
