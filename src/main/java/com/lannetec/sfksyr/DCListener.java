/*
 * Callback contract that hands a selected date to a listener as a single int.
 */
package com.lannetec.sfksyr;

public interface DCListener {
void OnDateSelected(int date1);
}
