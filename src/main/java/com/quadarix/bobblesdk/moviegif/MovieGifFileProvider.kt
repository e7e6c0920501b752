/*
 * Empty FileProvider subclass, so this module has its own provider class to register.
 */
package com.quadarix.bobblesdk.moviegif

import androidx.core.content.FileProvider

internal class MovieGifFileProvider : FileProvider()
