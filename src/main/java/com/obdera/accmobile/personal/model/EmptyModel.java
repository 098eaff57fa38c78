/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.obdera.accmobile.personal.model;

public class EmptyModel {

}
