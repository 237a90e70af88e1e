package com.zalrito.screens.cams

internal class ColumnsPickedFunction(private val columns: Int) : (ICamsView, ICamsView) -> Unit {
    /**
     * The view shows the columns value captured at construction.
     */
    override fun invoke(receiver: ICamsView, view: ICamsView) {
        view.showColumns(columns)
    }

}
