package com.quadarix.super_app_module

import androidx.core.content.FileProvider

/**
 * FileProvider class for the Super App SDK.
 */
class BobbleSuperAppFileProvider : FileProvider()
