package com.zalrito.screens.cams

internal class ColumnsPickedFunction(private val column: Int) : (ICamsView, ICamsView) -> Unit {
    /**
     * The view shows the column value captured at construction.
     */
    override fun invoke(receiver: ICamsView, view: ICamsView) {
        view.showCameraCount(column)
    }

}
