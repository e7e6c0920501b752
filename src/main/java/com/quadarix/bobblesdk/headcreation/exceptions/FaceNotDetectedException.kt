/*
 * Face-not-detected failure whose message tells server-side from client-side detection.
 */
package com.quadarix.bobblesdk.headcreation.exceptions

internal class FaceNotDetectedException(isServer: Boolean)
    : FaceException(msg = if (isServer) "face_not_detected_server" else "face_not_detected_client")
