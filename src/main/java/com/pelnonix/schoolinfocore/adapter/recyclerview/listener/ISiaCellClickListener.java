/*
 * Callback for a click on a cell, given the cell's model.
 */
package com.pelnonix.schoolinfocore.adapter.recyclerview.listener;

import com.pelnonix.schoolinfocore.view.SiaCell;

public interface ISiaCellClickListener {

    void onCellClicked(Object model, SiaCell cell);
}
