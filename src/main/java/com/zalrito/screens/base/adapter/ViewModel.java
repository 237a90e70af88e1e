/*
 * Base for list items that get their view type by asking a TypeFactory.
 */
package com.zalrito.screens.base.adapter;

public abstract class ViewModel {

    public abstract int getType(TypeFactory typeFactory);

}
