package com.quadarix.bobblesdk.headcreation.exceptions

/**
 * @suppress
 **/
class RotatedFaceDetectedException: FaceException(msg = "rotatedFaceDetected")
