/*
 * An empty configuration type; ContentCoreSDK accepts instances but does not keep them.
 */
package com.quadarix.bobblesdk.content_core.sdk

class ContentCoreConfig
