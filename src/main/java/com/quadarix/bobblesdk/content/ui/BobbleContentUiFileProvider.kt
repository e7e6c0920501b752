/*
 * An empty subclass of the AndroidX FileProvider that adds no behaviour of its own.
 */
package com.quadarix.bobblesdk.content.ui

import androidx.core.content.FileProvider

public class BobbleContentUiFileProvider() : FileProvider()
