/*
 * Minimal view contract that shows a message given either as an int or as text.
 */
package com.zalrito.screens.base;

public interface IBaseView {

    void showMessage(int message);

    void showMessage(String message);

}
