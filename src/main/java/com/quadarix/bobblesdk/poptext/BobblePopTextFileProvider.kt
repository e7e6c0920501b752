/*
 * Subclasses FileProvider without changes, which gives this module its own provider class to
 * declare.
 */
package com.quadarix.bobblesdk.poptext

import androidx.core.content.FileProvider

internal class BobblePopTextFileProvider: FileProvider()
