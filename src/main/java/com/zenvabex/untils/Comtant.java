/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvabex.untils;

public class Comtant {

}
