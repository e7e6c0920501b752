/*
 * Stand-in for Hauler (app.futured.hauler:hauler), which no registry serves here: a layout whose
 * content follows a vertical drag and that reports a dismiss when dragged far enough.
 */
package app.futured.hauler

fun HaulerView.onDragDismissed(listener: (DragDirection) -> Unit) {
    setOnDragDismissedListener(object : OnDragDismissedListener {
        override fun onDismissed(dragDirection: DragDirection) = listener(dragDirection)
    })
}
