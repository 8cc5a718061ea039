package Md

/** The title a screen is opened with. */
data class TitleArgs(val title: String)
