/*
 * Declares an empty class with no fields or methods.
 */
package ir.velvelin.mstudent.sqlite;

public class SimpleData {
}
