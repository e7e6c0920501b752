package com.quadarix.bobblesdk.bigmoji

import androidx.core.content.FileProvider

/**
 * The [FileProvider] used for sharing Bigmoji files.
 */
class BigmojiFileProvider : FileProvider()
