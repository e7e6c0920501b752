/*
 * Face failure raised with the fixed message multiple_face_detected.
 */
package com.quadarix.bobblesdk.headcreation.exceptions

internal class MultipleFaceDetectedException: FaceException(msg = "multiple_face_detected")
