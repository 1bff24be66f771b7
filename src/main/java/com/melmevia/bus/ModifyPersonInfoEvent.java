/*
 * Marker event with no fields; the fact that it was posted is all it carries.
 */
package com.melmevia.bus;

public class ModifyPersonInfoEvent {

}
