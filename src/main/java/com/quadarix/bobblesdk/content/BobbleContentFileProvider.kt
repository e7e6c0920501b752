package com.quadarix.bobblesdk.content

import androidx.core.content.FileProvider

/**
 * FileProvider for the Bobble Content feature.
 */
class BobbleContentFileProvider : FileProvider()
