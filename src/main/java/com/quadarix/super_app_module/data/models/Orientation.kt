package com.quadarix.super_app_module.data.models

/** The screen orientation a campaign page asks for; UNKNOWN keeps the current one. */
enum class Orientation {
    PORTRAIT, LANDSCAPE, UNKNOWN
}
