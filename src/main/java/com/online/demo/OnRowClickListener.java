/*
 * Callback that receives the string chosen from a clicked row.
 */
package com.online.demo;

public interface OnRowClickListener {
    void onRowItemClick(String selectedStr);
}
