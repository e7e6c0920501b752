/*
 * Abstract base for face failures; message defaults to face_issue.
 */
package com.quadarix.bobblesdk.headcreation.exceptions

abstract class FaceException(cause: Throwable? = null, msg: String = "face_issue"): HeadCreationException(cause, msg)
