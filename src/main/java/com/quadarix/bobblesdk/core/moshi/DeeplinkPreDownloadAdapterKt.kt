package com.quadarix.bobblesdk.core.moshi
